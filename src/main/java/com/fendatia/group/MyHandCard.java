/*
 * Lays out the player's own hand from GlobalData.roomView's card list and turns pointer input on
 * it into playing a card. chooseCard() rebuilds the images, and each one gets a listener bound to
 * its index. Hovering or a first click raises a card; a second click, or leaving the card through
 * its top edge, plays it. Playing locks MgrAction and flies an out-face copy to the table. It then
 * updates the hand and put-out lists, redraws both groups and unlocks before sending the card with
 * UtilCmd.outOneCard. The isCanPut and hasTing flags gate playing and dim the whole group.
 */
package com.fendatia.group;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;

import game.frame.mgrAction.MgrAction;

import java.util.List;

/**
 * 我的手牌
 * */
public class MyHandCard extends Group {
	/**
	 * The card that was last raised; enter, exit and clicked lower it back to the row before
	 * another card takes its place.
	 */
	private Actor actorCurrent;
	private Image[] img_Mj = new Image[14];
	private boolean isCanPut = true;
	private boolean hasTing = false;
	
	private float cardWidth = 76f;
	private float cardHeight = 117;
	private int y = 9;
	private int x = 100;
	private int padding = 15;
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// Re-applied every frame: the group is fully opaque only while a card may be played and
		// hasTing is false, and drops to 70% alpha otherwise.
		if(isCanPut&&!isHasTing()) {
			this.setColor(1f, 1f, 1f, 1f);
		}else {
			this.setColor(1, 1, 1, 0.7f);
		}
	}
	
	/**
	 * 摆放手牌
	 */
	public void chooseCard() {
		clear();
		
		RoomView roomView = GlobalData.roomView;
		
		Cards beanCards = roomView.getBeanCards();
		List<String> listHandCards = beanCards.getListHandCards();
		// Each meld already on the table pushes the hand further right.
		int meldCount = beanCards.getListOperaCards().size();
		int cardCount = listHandCards.size();
		for(int i=0; i<cardCount; i++) {
			String key = listHandCards.get(i);
			img_Mj[i] = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(key));
			img_Mj[i].setSize(cardWidth, cardHeight);
			// Cards step 74 px and start after 162 px per meld (three 54 px meld tiles); with one
			// meld, card 2 sits at 100+152+162-4 = 410.
			img_Mj[i].setPosition(x+i*cardWidth+meldCount*54*3-i*2, y);
			MyClickListener clickListener = new MyClickListener(i, img_Mj[i]);
			img_Mj[i].addListener(clickListener);
			addActor(img_Mj[i]);
		}
		
		// Both layout flags are read from roomView here, not from fields of this group.
		if(roomView.isRequestCard()) {//请求新牌
			if(cardCount>1) {
				Image image = img_Mj[cardCount-1];
				image.setPosition(img_Mj[cardCount-2].getX()+padding+cardWidth, img_Mj[cardCount-2].getY());
				
				// The card jumps at once to one card height (117), then moves in two 0.1 s steps
				// to 58.5 and back to the row's y; no MgrAction lock is taken here.
				MoveToAction moveTo1 = Actions.moveTo(image.getX(), image.getHeight()*1.0f);
				MoveToAction moveTo2 = Actions.moveTo(image.getX(), image.getHeight()*0.5f, 0.1f);
				MoveToAction moveTo3 = Actions.moveTo(image.getX(), img_Mj[cardCount-2].getY(), 0.1f);
				image.addAction(Actions.sequence(moveTo1, moveTo2, moveTo3));
			}
		}else {//不是请求新牌
			if(roomView.isNeedPutCard()) {//如果新牌自动替换上去
				if(cardCount>1) {
					Image image = img_Mj[cardCount-1];
					image.setPosition(img_Mj[cardCount-2].getX()+padding+cardWidth, img_Mj[cardCount-2].getY());
				}
			}
		}
	}
	
	public Image[] getCardImages() {
		return img_Mj;
	}

	public boolean isCanPut() {
		return isCanPut;
	}

	public void setCanPut(boolean isCanPut) {
		this.isCanPut = isCanPut;
	}

	public boolean isHasTing() {
		return hasTing;
	}

	public void setHasTing(boolean hasTing) {
		this.hasTing = hasTing;
	}
	
	/**
	 * Bound to one card: index points into img_Mj and the hand list as laid out by the last
	 * chooseCard(), and is valid only for that layout.
	 */
	private class MyClickListener extends ClickListener{
		int index;
		Actor actor;
		public MyClickListener(int index, Actor actor){
			this.index = index;
			this.actor = actor;
		}
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
		}
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			super.touchUp(event, x, y, pointer, button);
		}
		@Override
		public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
			super.enter(event, x, y, pointer, fromActor);
			if(actorCurrent!=null&&actorCurrent!=actor) {
				actorCurrent.setPosition(actorCurrent.getX(), MyHandCard.this.y);
			}
			actorCurrent = actor;
			// Raises the card to y*5 = 45 px; clicked treats any card above y*4 = 36 as already
			// raised.
			actor.setPosition(actor.getX(), MyHandCard.this.y*5);
			if(isCanPut) {
				Util.playSound(AssetsUse.soundCardClick);
			}
		}
		@Override
		public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
			super.exit(event, x, y, pointer, toActor);
			if(actorCurrent!=null&&actorCurrent!=actor) {
				actorCurrent.setPosition(actorCurrent.getX(), MyHandCard.this.y);
			}
			actorCurrent = actor;
			
			if(isCanPut) {
				Util.playSound(AssetsUse.soundCardClick);
				// Here x and y are in the card's own coordinates, so y above 117 means the pointer
				// left through the top edge. The index check skips cards whose slot is no longer
				// in the hand list.
				if(y>cardHeight&&actor!=null&&index<GlobalData.roomView.getBeanCards().getListHandCards().size()) {
					outCard();
				}
			}
		}
		@Override
		public void clicked(InputEvent event, float x, float y) {
			if(actorCurrent!=null&&actorCurrent!=actor) {
				actorCurrent.setPosition(actorCurrent.getX(), MyHandCard.this.y);
			}
			actorCurrent = actor;
			// A first click raises the card, and a click on a card that is already raised plays it
			// when allowed.
			if(actor.getY()>MyHandCard.this.y*4) {
				if(isCanPut) {
					outCard();
				}
			}else {
				actor.setPosition(actor.getX(), MyHandCard.this.y*5);
			}
		}
		
		public void outCard() {
			// Cleared before the animation starts so further clicks or exits cannot play a second
			// card; only setCanPut turns it back on.
			MyHandCard.this.isCanPut = false;
			clientOutCard();
		}
		
		/**
		 * 出牌
		 */
		public void clientOutCard() {
			MgrAction.lock();
			
			final RoomView roomView = GlobalData.roomView;
			final Cards beanCards = roomView.getBeanCards();
			final List<String> listHandCards = beanCards.getListHandCards();
			// Taken from the live list at play time, so index must still match the current layout.
			final String outCard = listHandCards.get(index);
			
			Util.playSound(AssetsUse.soundCardOut);
			
			final Image image = img_Mj[index];
			
			Group myLastCard = roomView.getActor_putBothCards().getMyLastCard();
			float outX = myLastCard.getX();
			float outY = myLastCard.getY();
			
			roomView.getBeanClock().showEnemyClock(null);
			
			// The flight time comes from the distance between the card and the last played-card
			// slot, eased with circleOut.
			MoveToAction moveTo = Actions.moveTo(outX, outY, UtilTools.getTwoPointDistanceForTime(
					image.getX(), image.getY(), outX, outY), Interpolation.circleOut);
			// A separate out-face image makes the flight, while the hand image is removed at once,
			// so the hand shows a gap until it is rebuilt.
			final Image outImage = new Image(new TextureRegionDrawable(AssetsUse.RoomScreen.hashMapArCardOut.get(outCard)));
			outImage.setPosition(image.getX(), image.getY());
			outImage.addAction(Actions.sequence(moveTo, Actions.run(new Runnable() {
				@Override
				public void run() {
					outImage.remove();//打出去后，图片消失
					roomView.getActor_myHandCards().setHasTing(false);
					roomView.setIsRequestCard(false);
					roomView.setIsNeedPutCard(false);
					roomView.clearOperateTemp();
					
					if(roomView.isTinging()) {//自己听牌时打出了牌
						roomView.getRequestCardActionExecutor().setHasHuInTing(false);
						
					}
					
					Util.playSound(AssetsUse.hashMapAllMjCard_Sound.get(outCard));
					
					MyHandCard actor_myHandCards = roomView.getActor_myHandCards();
					PutCards actor_putBothCards = roomView.getActor_putBothCards();

					// List.remove(Object) drops the first matching key; the sorted result is
					// stored before the card is recorded as played and not yet taken.
					listHandCards.remove(outCard);
					beanCards.setListHandCards(UtilTools.sortMajiang(listHandCards));
					beanCards.getListPutOutCards().add(new OutCards(outCard, false));
					
					actor_putBothCards.setVisible(true);
					actor_putBothCards.start();
					
					// Rebuilt after the list change so that images and listener indexes match the
					// new hand.
					actor_myHandCards.chooseCard();
					actor_myHandCards.setVisible(true);
					System.out.println(listHandCards);
					// Unlocked only after both groups are redrawn, and before the played card is
					// sent.
					MgrAction.unlock();
					UtilCmd.outOneCard(outCard);
				}
			})));
			MyHandCard.this.addActor(outImage);
			image.remove();
		}
	}
}
