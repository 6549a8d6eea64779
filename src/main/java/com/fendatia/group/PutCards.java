/*
 * Draws both sides' played-out cards as rows of 11 overlapping images. start() clears the group
 * and rebuilds every image from the card lists held by GlobalData.roomView. The local side fills
 * rows left to right and downward from below centre; the other side is mirrored, right to left and
 * upward. getMyLastCard and getEnemyLastCard use the same formulas to compute a slot position
 * without drawing anything. Every public method reads GlobalData.roomView, so it must be set
 * before any call.
 */
package com.fendatia.group;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;

import java.util.List;

/**
 * Function: 打出去的牌组
 */
public class PutCards extends Group{
	private Image[] img_EnemyCard;
	private Image[] img_MyCard;
	
	private float width = 46.4f;
	private float height = 63.2f;
	
	private int ln = 11;//每行11张牌
	/**
	 * mx centres a full row: 11 * 46.4 = 510.4 wide, so the first local column starts (WIDTH -
	 * 510.4) / 2 from the left.
	 */
	private float mx = (GlobalData.WIDTH - ln * width) / 2f;
	/**
	 * ex is the x of the first enemy column at the right end of the same centred row, moved left
	 * by one card width and by 22 (2 per column times 11).
	 */
	private float ex = (GlobalData.WIDTH + ln * width) / 2f - width - ln * 2;
	private float my = 305 - height;
	private float ey = GlobalData.HEIGHT - 260;

	//最后一张牌的位置
	private Group myLastCardPosition = new Group();
	private Group enemyLastCardPosition = new Group();
	
	
	public PutCards(){
		
	}
	
	public void start(){
		//1 先清空牌组
		this.clear();
		//2 得到双方打出的牌的List
		RoomView roomView = GlobalData.roomView;
		// The clear() call above drops the images from the previous call, so each start() redraws
		// the full lists without stacking duplicates.
		Cards beanCards = roomView.getBeanCards();
		Cards beanEnemyCards = roomView.getBeanEnemyCards();
		List<OutCards> listPutOutCards = beanCards.getListPutOutCards();
		List<OutCards> listEnemyPutOutCards = beanEnemyCards.getListPutOutCards();
		//3 画出来
		drawMyPutCards(listPutOutCards);
		drawEnemyPutCards(listEnemyPutOutCards);

	}

	
	private void drawMyPutCards(List<OutCards> listPutOutCards) {
		int myCardCount = listPutOutCards.size();
		// A new array is built on each call and holds only this draw's images.
		img_MyCard = new Image[myCardCount];
		for(int i = 0 ; i < myCardCount ; i++){
			OutCards outCards = listPutOutCards.get(i);
			
			img_MyCard[i] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(outCards.getCard()));
			img_MyCard[i].setSize(width, height);
			// Cards flagged by isOperaed are drawn at 70% opacity through changeColor.
			if(outCards.isOperaed()){
				changeColor(img_MyCard[i]);
			}

			//计算x y
			float x = mx + i % ln * width - i * 2 + i / ln * 11 * 2 + width / 2f ;
			// Each row sits 61.2 lower (height minus a 2-pixel overlap): i = 0..10 are at my and i
			// = 11..21 are at my - 61.2.
			float y = my - height * (i/ln) + i / ln * 2; 

			img_MyCard[i].setPosition(x, y);
			
			//添加到显示中
			this.addActor(img_MyCard[i]);
		}
	}
	
	
	private void drawEnemyPutCards(List<OutCards> listEnemyPutOutCards) {
	
		int enemyCardCount = listEnemyPutOutCards.size();
		img_EnemyCard = new Image[enemyCardCount];
		for(int i = 0 ; i < enemyCardCount ; i++){
			OutCards outCards = listEnemyPutOutCards.get(i);
	
			img_EnemyCard[i] = new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(outCards.getCard()));
			img_EnemyCard[i].setSize(width, height);
			if(outCards.isOperaed()){
				changeColor(img_EnemyCard[i]);
			}
			
			//计算x y
			float x = ex - i % ln * width + i * 2 - i / ln * 11 * 2 + width / 2f;
			// Enemy rows stack upward from ey, 61.2 apart.
			float y = ey + height * (i/ln) - i / ln * 2; 
	
			img_EnemyCard[i].setPosition(x, y);
			
			//添加到显示中
			this.addActor(img_EnemyCard[i]);
		}
		
	}
	
	
	/**
	 * Function:被碰或被杠的牌显示方案
	 * @param tagert
	 */
	private void changeColor(Actor tagert){
		// Leaves RGB untinted and lowers only alpha, to 0.7.
		tagert.setColor(1, 1, 1, 0.7f);
	}
	
	
	//----------------------得到牌中最后一张牌的位置------------------------------------
	
	/**
	 * Function:得到我方打出的那张牌的位置 
	 */
	public Group getMyLastCard(){
		//1 得到自己手中打出的牌
		RoomView roomView = GlobalData.roomView;
		Cards beanCards = roomView.getBeanCards();
		
		// The index is the list size, not size - 1, so the position is the slot right after the
		// cards already in the list; for example, 11 cards give row 1, column 0.
		int i =  beanCards.getListPutOutCards().size();
		//2 计算最后一张牌的位置
		float x = mx + i % ln * width - i * 2 + i / ln * 11 * 2 + width / 2f ;
		float y = my - height * (i/ln) + i / ln * 2; 
		
		//3 返回对象
		myLastCardPosition.setPosition(x, y);
		// The same Group is repositioned and returned on every call, so a reference kept by a
		// caller moves with later calls.
		return myLastCardPosition;
	}
	
	/**
	 * Function: 得到对方打出的那张牌的位置
	 * @return
	 */
	public Group getEnemyLastCard(){
		//1 得到对方打出的牌
		RoomView roomView = GlobalData.roomView;
		Cards beanEnemyCards = roomView.getBeanEnemyCards();
		
		// As in getMyLastCard, the size gives the next free slot, here placed with the mirrored
		// enemy formulas.
		int i =  beanEnemyCards.getListPutOutCards().size();
		//2 计算最后一张牌的位置
		float x = ex - i % ln * width + i * 2 - i / ln * 11 * 2 + width / 2f;
		float y = ey + height * (i/ln) - i / ln * 2; 

		//3 返回对象
		enemyLastCardPosition.setPosition(x, y);
		return enemyLastCardPosition;
	}
										
}
