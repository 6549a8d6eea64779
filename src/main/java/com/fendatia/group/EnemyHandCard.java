/*
 * Draws the opponent's hand as a row of face-down backs near the top of the screen. start()
 * rebuilds every image from the count held in GlobalData.roomView. The two public flags, set
 * beforehand, decide whether the last card is set apart by a gap. When a new card is requested,
 * that card also drops into place in an animation that holds MgrAction's lock until it ends.
 */
package com.fendatia.group;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;

import game.frame.mgrAction.MgrAction;

/**
 * 对手手牌
 * */
public class EnemyHandCard extends Group {
	/**
	 * Reused across start() calls: only the first count entries belong to the current row, and a
	 * count above 14 would overrun the array.
	 */
	private Image[] img_Mj = new Image[14];
	private float cardWidth = 40f;
	private float cardHeight = 57;
	private float x = 400f;
	private float y = GlobalData.HEIGHT-35-cardHeight;
	private int padding = 15;
	public boolean isRequestCard = false;//请求新牌
	public boolean isNeedPutCard = false;//不用请求牌，新牌自动补上
	
	
	public void start() {
		clear();
		int cardCounts = GlobalData.roomView.getBeanEnemyCards().getHandCardsCounts();
		for(int i=0; i<cardCounts; i++) {
			img_Mj[i] = new Image(AssetsUse.RoomScreen.roomCardEnemyBeiAR);
			img_Mj[i].setSize(cardWidth, cardHeight);
			img_Mj[i].setOrigin(cardWidth/2f, cardHeight/2f);
			// Turning 180 degrees about the centre set just before flips the back without moving
			// its bounds.
			img_Mj[i].setRotation(180);
			// Each card steps 38 px (40 wide, 2 px overlap), so card 3 sits at 400+120-6 = 514.
			img_Mj[i].setPosition(x+i*cardWidth-i*2, y);
			addActor(img_Mj[i]);
		}
		
		if(isRequestCard) {//请求新牌
			if(cardCounts>1) {
				final Image image = img_Mj[cardCounts-1];
				float prevY = img_Mj[cardCounts-2].getY();
				// The last card is set 15 px clear of its neighbour: with 14 cards, card 12 is at
				// 856 and card 13 moves to 911 instead of 894.
				image.setPosition(img_Mj[cardCounts-2].getX()+padding+cardWidth, prevY);
				
				// This move has no duration, so the card jumps at once to 25 px above the row's
				// top edge. It then falls in two 0.1 s steps, first to y+35 and then back to the
				// row.
				MoveToAction moveTo1 = Actions.moveTo(image.getX(), y+cardHeight+25);
				MoveToAction moveTo2 = Actions.moveTo(image.getX(), y+35, 0.1f);
				MoveToAction moveTo3 = Actions.moveTo(image.getX(), prevY, 0.1f);
				
				// The lock is released only by the final run step, after all three moves have
				// finished.
				MgrAction.lock();
				image.addAction(Actions.sequence(moveTo1, moveTo2, moveTo3, Actions.run(new Runnable() {
					@Override
					public void run() {
						MgrAction.unlock();
					}} )));
			}
		}else {//不是请求新牌
			if(isNeedPutCard) {//如果新牌自动替换上去
				if(cardCounts>1) {
					Image image = img_Mj[cardCounts-1];
					image.setPosition(img_Mj[cardCounts-2].getX()+padding+cardWidth, img_Mj[cardCounts-2].getY());
				}
			}
		}
	}
	
	public Image[] getHandImages() {
		return img_Mj;
	}

	public boolean isRequestCard() {
		return isRequestCard;
	}

	public void setRequestCard(boolean isRequestCard) {
		this.isRequestCard = isRequestCard;
	}

	public boolean isNeedPutCard() {
		return isNeedPutCard;
	}

	public void setNeedPutCard(boolean isNeedPutCard) {
		this.isNeedPutCard = isNeedPutCard;
	}
}
