/*
 * Plays the opening deal for a two-player mahjong room, then flower replacement, then the dealer's
 * first prompt, while the shared action queue stays locked. My dealt tiles and the opponent's
 * backs drop in four groups each, as two chains running at once; only my chain goes on to the next
 * stage. After my face-up tiles turn into backs, the dice counts decide who replaces flowers
 * first, and each side's step calls the other's. Every path ends in putCard, which shows the real
 * hands and schedules the callback that sorts my hand, resets the wall count, hands the turn to
 * the dealer and unlocks the queue. The operate data read in execute is held in a field until that
 * callback runs.
 */
package com.fendatia.executor.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.actor.operate.AgangHintDialogActor;
import com.fendatia.actor.operate.HuHintDialogActor;
import com.fendatia.actor.operate.TingHintDialogActor;
import com.fendatia.actor.tools.CanelTingHintDialogActor;
import com.fendatia.bean.Cards;
import com.fendatia.bean.RemoveClickedOperate;
import com.fendatia.group.EnemyHandCard;
import com.fendatia.group.MyHandCard;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.ClockGroup;
import com.fendatia.view.room.RoomBaseMsgGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 翻牌
 *
 */
public class TurnCardActionExecutor extends ActionExecutor {
	/**
	 * The four face-up groups of my dealt tiles, filled by getGroups and removed first in
	 * showCardBacks and again in putCard.
	 */
	private Group []myGroups;
	/**
	 * Index of my next group to drop; playMyCard raises it after each landing and turns the tiles
	 * to backs once it reaches 4.
	 */
	private int indexMyGroups=0;
	
	/**
	 * Image slots of my real hand, used only for their positions and sizes; getGroups sets it, and
	 * showCardBacks and the flower steps depend on that.
	 */
	private Image []myHandImages;
	
	/**
	 * Opponent's hand size, read from the enemy Cards bean; it sizes the opponent's backs and
	 * picks the last hand image that anchors the opponent's flower animation.
	 */
	private int handCardsCounts=0;
	/**
	 * Index of the opponent's next group to drop; its chain stops silently after the fourth group.
	 */
	private int indexEnemyGroups=0;
	
	/**
	 * Image slots of the opponent's hand; only positions and sizes are read from them.
	 */
	private Image []enemyHandImages;
	private Group[] enemyGroups;
	
	/**
	 * Operate data saved until the deal finishes, because the prompt may only appear after the
	 * hands are shown.
	 */
	private JSONObject jsonObject;
	/**
	 * Card backs that replace my face-up tiles; putCard removes them, so showCardBacks must have
	 * run before it.
	 */
	private Image[] myBgImages;
	
	/**
	 * Duration in seconds of each group's slide into place.
	 */
	private static final float dropCardTime = 0.2f;//发牌的速度
	
	/**
	 * Duration in seconds of a flower tile's shrink and flight to its flower area.
	 */
	private static final float buhuaTime = 0.3f;//补花的速度
	
	/**
	 * Alpha given to the flower tile the moment its flight starts; it begins at 0.1.
	 */
	private static final float flowerCardAlpha =.3f;
	
	/**
	 * Delay in seconds before my face-up tiles become backs, used again before flower replacement
	 * starts.
	 */
	private static final float changeBgCardDealTime =.6f;//换牌背前的延时

	/**
	 * Clears state left by any earlier run on this executor, because both drop chains count their
	 * indices up from zero.
	 */
	@Override
	public void execute(Action action) throws Exception {
		
		myGroups=null;
		indexMyGroups=0;
		myHandImages=null;
		handCardsCounts=0;
		indexEnemyGroups=0;
		this.enemyHandImages=null;
		this.enemyGroups=null;
		this.jsonObject=null;
		this.myBgImages=null;
		// Holds the action queue until the deal, flower replacement and opening prompt have
		// finished; only the callback built by operateRunnableAction unlocks it, so every path
		// through the animation chain must end in putCard or the queue stays locked.
		MgrAction.lock();  
		// A local that shadows the field; turnEveryBodyCards copies it into the field. With
		// org.json, isNull is true for a null entry and for a missing index, so an array shorter
		// than two leaves it null and operate then only enables putting a tile.
		JSONObject jsonObject = null;
		if (!action.jaData.isNull(1)) {
			jsonObject = action.jaData.getJSONObject(1);
			
		}
		RoomView roomView = GlobalData.roomView;
		// Returns as soon as the first animations are queued; the work goes on in scene2d action
		// callbacks on later frames.
		turnEveryBodyCards(roomView,jsonObject);
		
	    
		
	}

	/**
	 * 翻牌
	 * @param roomView room
	 * @param jsonObject operate
	 */
	private void turnEveryBodyCards(RoomView roomView,JSONObject jsonObject){
		
		///为什么要保存操作数据jsonObject的原因，发牌动画需要一段时间，已经拿到了操作动画需要等待翻牌结束后才能显示，
		//所以要保存，
		this.jsonObject=jsonObject;
		
		MyHandCard actor_myHandCards = roomView.getActor_myHandCards();
		
		EnemyHandCard actor_enemyHandCard = roomView.getActor_enemyHandCard();
		// Clears any chosen tile so none stays raised when the hand reappears in putCard.
		actor_myHandCards.chooseCard();//清除选择过的牌
		actor_enemyHandCard.start();
		
		//隐藏手牌
		actor_enemyHandCard.setVisible(false);
		// Both hands stay hidden until putCard, so only the drop animations show during the deal.
		actor_myHandCards.setVisible(false);
		
		//发牌期间不能出牌
		actor_myHandCards.setCanPut(false);
		
		//执行发牌动画 
		//我方
		
		myGroups=getGroups(actor_myHandCards,getMoCards());
		// Starts my chain first; the opponent's chain starts in the same frame, so both deals run
		// side by side.
		playMyCard();
		
		//敌方
		
		Cards beanEnemyCards = GlobalData.roomView.getBeanEnemyCards();
		
		// enemyHandImages and handCardsCounts must be set before getEnemyGroup, which reads both.
		enemyHandImages = actor_enemyHandCard.getHandImages();
		handCardsCounts=beanEnemyCards.getHandCardsCounts();
		enemyGroups=getEnemyGroup();
		
		playEnemyCard();
		
		

	}
	
	/**
	 * 播放敌方发牌动画
	 */
	public void playEnemyCard(){
		// Recursive step of the opponent's deal; each call animates the group at indexEnemyGroups.
		final Group currentGroup=enemyGroups[indexEnemyGroups];
		
		currentGroup.setVisible(true);
		
		float x =currentGroup.getX();
		float y = currentGroup.getY();
		
		// Without a duration this move is instant, so the group jumps GlobalData.y below its slot
		// and then slides up into place.
		MoveToAction moveTo1 = Actions.moveTo(x,y-GlobalData.y);
		MoveToAction moveTo2 =Actions.moveTo(x, y,dropCardTime);
		
		RunnableAction run1 = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				// Raises the index before testing it. Example: group 0 lands, the index becomes 1,
				// the wall count drops by group 0's size and group 1 starts; when group 3 lands
				// the index becomes 4 and the chain ends with no sound or count change.
				indexEnemyGroups++;
				if (indexEnemyGroups<4) {
					Util.playSound(AssetsUse.soundDealCard);
					// This running count is overwritten later by the absolute value set in
					// operateRunnableAction.
					GlobalData.roomView.getBeanRoomBaseMsg().setServerCardCount(
							GlobalData.roomView.getBeanRoomBaseMsg().getServerCardCount() - currentGroup.getChildren().size);
					playEnemyCard();
				}
				
			}
		});
		
		currentGroup.addAction(Actions.sequence(moveTo1,moveTo2,run1));
	}
	
	/**
	 * 播放我方发牌动画
	 */
	public void playMyCard(){
		// Recursive step of my deal; unlike the opponent's chain, its end triggers the rest of the
		// sequence.
		final Group currentGroup=myGroups[indexMyGroups];
		
		currentGroup.setVisible(true);
		float x =currentGroup.getX();
		float y = currentGroup.getY();
		
		// My groups jump GlobalData.y above their slots and drop down, the mirror of the
		// opponent's side.
		MoveToAction moveTo1 = Actions.moveTo(x,y+GlobalData.y);
		MoveToAction moveTo2 =Actions.moveTo(x, y,dropCardTime);
		
		RunnableAction run1 = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				indexMyGroups++;
				
				// The fourth landing ends the drops; after changeBgCardDealTime the tiles become
				// backs, which is the only route to flower replacement and putCard.
				if (indexMyGroups>=4) {
					
					currentGroup.addAction(Actions.sequence(Actions.delay(changeBgCardDealTime),Actions.run(new Runnable() {
						
						@Override
						public void run() {
							
							showCardBacks();//换成牌背
							
						}
					})));
					
				}else{
					
				// Subtracts the group that just landed before starting the next one, as on the
				// opponent's side.
				GlobalData.roomView.getBeanRoomBaseMsg().setServerCardCount(
						GlobalData.roomView.getBeanRoomBaseMsg().getServerCardCount() - currentGroup.getChildren().size);
				Util.playSound(AssetsUse.soundDealCard);
				playMyCard();
				
			}
				
		}});
		
		currentGroup.addAction(Actions.sequence(moveTo1,moveTo2,run1));
	}
	

	/**
	 * 获取敌方集合的背面
	 * @return
	 */
	private Group[] getEnemyGroup() {

		// Always four groups, even when the opponent holds fewer tiles; any group left without
		// tiles just animates empty.
		Group []group={new Group(),new Group(),new Group(),new Group()};
		// enemyHandImages must have at least handCardsCounts images, because each back is placed at the
		// matching hand image's position.
		Image[] img_Mj = new Image[handCardsCounts];
		for (int i = 0; i < handCardsCounts; i++) {
			// The 40 by 57 size and the 180-degree turn about the centre apply to every back.
			img_Mj[i] = new Image(AssetsUse.RoomScreen.roomCardEnemyBeiAR);
			img_Mj[i].setSize(40, 57);
			
			img_Mj[i].setOrigin(img_Mj[i].getWidth()/2, img_Mj[i].getHeight()/2);
			img_Mj[i].setRotation(180);//因为是敌方所以要把牌旋转180度才能看到牌背
			img_Mj[i].setPosition(this.enemyHandImages[i].getX(),this.enemyHandImages[i].getY());
		}
		for (int i = 0; i < img_Mj.length; i++) {
			// Integer division splits the backs four per group: indexes 0 to 3 go to group 0, 4 to
			// 7 to group 1, and so on. An index of 16 or more matches no case and is never added,
			// so at most 16 backs are shown; 13 tiles give groups of 4, 4, 4 and 1.
			switch (i / 4) {
			case 0:
				group[i/4].addActor(img_Mj[i]);
				
				break;
			case 1:
				group[i/4].addActor(img_Mj[i]);
				break;

			case 2:
				group[i/4].addActor(img_Mj[i]);
				break;
			case 3:
				group[i/4].addActor(img_Mj[i]);
				break;
			}

		}
		
		// Groups start hidden so that each one appears only when playEnemyCard reaches it.
		for (int i=0;i<group.length;i++) {
			group[i].setVisible(false);
			GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(group[i]);
		}
		return group;
		
	}
	/**
	 * 换牌背
	 */
	private void showCardBacks(){
		// Only the size of this list is used; the shuffle inside getMoCards doesn't change the
		// count, so it matches the number of face-up tiles dealt.
		final List<String> moCards = getMoCards();
		// size is passed on to the flower steps, which take myHandImages[size - 1] as their
		// anchor, so it must be at least 1.
		final int size=moCards.size();
		Group grp = new Group();
		
		 // The backs are kept in a field so putCard can remove them after flower replacement;
		 // myHandImages must be at least as long as the dealt list.
		 myBgImages = new Image[size];
		for (int i=0;i<size;i++) {
			 myBgImages[i]= new Image(AssetsUse.RoomScreen.roomCardMyBeiDealTexture);
			 myBgImages[i].setPosition(myHandImages[i].getX(), myHandImages[i].getY());
			 grp.addActor(myBgImages[i]);
		}
		// The sequence runs on grp once it is added below: first the face-up groups go, leaving
		// the backs in their places.
		RunnableAction run1 = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				for (int i=0;i<myGroups.length;i++) {
					myGroups[i].remove();
				}
				
			}
		});
		DelayAction delay1 = Actions.delay(changeBgCardDealTime);
		RunnableAction run2 = Actions.run(new Runnable() {
			
			@Override
			public void run() {
				if (GlobalData.roomView.getBeanCards().getDiceCounts()>GlobalData.roomView.getBeanEnemyCards().getDiceCounts()) {
					myFirstBuhua(size);//我先补花
					
				}else{//敌先补花
					enemyFirstBuhua(size);
					
				}
			
				
			}
		});
		
		grp.addAction(Actions.sequence(run1,delay1,run2));
		GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(grp);
		
	}
	
	
	/**
	 * 敌先补花
	 * @param size
	 */
	private void enemyFirstBuhua(final  int size){
		
		//敌方补花
		if (GlobalData.roomView.getBeanEnemyCards().getListFlowerCards().size()>0) {
			// Opponent's turn when they go first; when it ends it hands over to mySecondBuhua, and
			// with no flowers it calls it at once.
			Util.playSound(AssetsUse.soundBuhua);
			Cards beanEnemyCards = GlobalData.roomView.getBeanEnemyCards();
			List<String> listFlowerCards = beanEnemyCards.getListFlowerCards();
			// Anchor at the opponent's last hand slot; needs handCardsCounts of at least 1.
			final Image lastCard = this.enemyHandImages[handCardsCounts-1];
			
			//给灯点亮的目标点
			Group groupFlower = GlobalData.roomView.getBeanEnemyMsg().getGroupFlower();
			Group parent = groupFlower.getParent();
			// Adds the parent's offset to the flower group's own position, giving the target in
			// the coordinates of the parent's parent, aimed at the horizontal middle of the flower
			// group.
			final float x2=parent.getX()+groupFlower.getX()+groupFlower.getWidth()/2;
			final float y2=parent.getY()+groupFlower.getY();
			
			final float x = lastCard.getX();
			final float y = lastCard.getY();
			
			
			// One flower is picked at random to stand for the whole set; every flower is lit later
			// at once.
			final Image flowerImage = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(listFlowerCards.get(new Random().nextInt(listFlowerCards.size()))));
			flowerImage.setSize(lastCard.getWidth(), lastCard.getHeight());
			flowerImage.setPosition( x-flowerImage.getWidth(),y);
			// Starts almost transparent; the flight raises it to flowerCardAlpha.
			flowerImage.addAction(Actions.alpha(.1f));
			
			// Takes the whole flower count off the wall at once, one tile drawn per flower.
			GlobalData.roomView.getBeanRoomBaseMsg().setServerCardCount(
					GlobalData.roomView.getBeanRoomBaseMsg().getServerCardCount() - listFlowerCards.size());
			
			
			// The replacement label slides 20 to the right while fading in; in these opponent
			// steps its fade-out and further 40 slide run in parallel with starting the flower
			// flight.
			final Image titleImage = new Image(new TextureRegion(AssetsUse.RoomScreen.roomOperateBuhuaTexture));
			titleImage.setOrigin(titleImage.getWidth()/2, titleImage.getHeight()/2);
			titleImage.setPosition(x-titleImage.getWidth(),y);
			
			
				//显示补花标签
			titleImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(.2f),Actions.moveBy(20, 0, .5f)),Actions.parallel(Actions.parallel(Actions.fadeOut(.4f),Actions.moveBy(40, 0, .4f)),
					Actions.sequence(//补花动画
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										// Alpha is set at once, then the tile shrinks to zero
										// while it flies to x2, y2; after a 0.5 s pause the lights
										// come on and control passes on.
										flowerImage.addAction(Actions.sequence(Actions.alpha(flowerCardAlpha),
											
												Actions.parallel(Actions.scaleTo(0, 0, buhuaTime),Actions.moveTo(x2, y2, buhuaTime)),
												Actions.delay(.5f),
												Actions.run(new Runnable() {
													
													@Override
													public void run() {
														// Lights every flower in the opponent's list, not
														// just the one animated.
														GlobalData.roomView.getBeanEnemyMsg()
															.showFlowersLight(GlobalData.roomView.getBeanEnemyCards().getListFlowerCards());
														
														titleImage.remove();
														mySecondBuhua(size);
													}
												})
												));
										GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(flowerImage);
									}
								})
							))));
			
			GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(titleImage);
			
			
		}else{//无花可补 ，再次轮到我方
			
			// Nothing to replace, so the turn passes straight to me.
			mySecondBuhua(size);
		}
	}
	
	/**
	 * 我方首次补花
	 * @param size
	 */
	private void myFirstBuhua(final  int size){
		
		List<String> listFlowerCards = GlobalData.roomView.getBeanCards().getListFlowerCards();
		//我方补花
		if (listFlowerCards.size()>0) {
			Util.playSound(AssetsUse.soundBuhua);
			
			//给灯点亮的目标点
			Group groupFlower = GlobalData.roomView.getBeanMyMsg().getFlowerGroup();
			Group parent = groupFlower.getParent();
			// Same target formula as the opponent's side, using my flower group and its parent.
			final float x2=parent.getX()+groupFlower.getX()+groupFlower.getWidth()/2;
			final float y2=parent.getY()+groupFlower.getY();
			
			// Anchored at the top edge of my last dealt slot, one tile height above the slot's
			// origin.
			final float x = myHandImages[size-1].getX();
			final float y = myHandImages[size-1].getY()+myHandImages[size-1].getHeight();
			
			// The flower image takes the size of my last hand slot.
			final Image flowerImage = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(listFlowerCards.get(new Random().nextInt(listFlowerCards.size()))));
			flowerImage.setSize(myHandImages[size-1].getWidth(), myHandImages[size-1].getHeight());
			flowerImage.setPosition( x-flowerImage.getWidth(),y);
			flowerImage.addAction(Actions.alpha(.1f));
			
			
			final Image titleImage = new Image(new TextureRegion(AssetsUse.RoomScreen.roomOperateBuhuaTexture));
			titleImage.setOrigin(titleImage.getWidth()/2, titleImage.getHeight()/2);
			titleImage.setPosition(x-titleImage.getWidth(),y);
			
			// Decreases the wall count by my flower count before the animation starts.
			GlobalData.roomView.getBeanRoomBaseMsg().setServerCardCount(
					GlobalData.roomView.getBeanRoomBaseMsg().getServerCardCount() - listFlowerCards.size());
			
			// Unlike the opponent steps, the flower flight here starts only after the label has
			// fully faded out, because the run step is a third sequence member.
			titleImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(.2f),Actions.moveBy(20, 0, .5f))
					,Actions.parallel(Actions.parallel(Actions.fadeOut(.4f),Actions.moveBy(40, 0, .4f))),
					Actions.sequence(//补花动画
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										// No pause after the flight here, so the lights and the
										// next step come as soon as the tile reaches its target.
										flowerImage.addAction(Actions.sequence(Actions.alpha(flowerCardAlpha),
											
												Actions.parallel(Actions.scaleTo(0, 0, buhuaTime),Actions.moveTo(x2, y2, buhuaTime)),
												Actions.run(new Runnable() {
													
													@Override
													public void run() {
														// Lights all of my flowers, then removes the label
														// and gives the opponent their turn.
														GlobalData.roomView.getBeanMyMsg()
															.showFlowersLight(GlobalData.roomView.getBeanCards().getListFlowerCards());
														
														titleImage.remove();
														enemySecondBuhua();
													}
												})
												));
										GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(flowerImage);
									}
								})
							)));
			
			GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(titleImage);
			
			
		}else{
			// No flowers on my side, so the opponent goes next at once.
			enemySecondBuhua();
		}
		
	}
	
	/**
	 * 再次轮到敌方补花
	 */
	private void  enemySecondBuhua(){
		
		//敌方补花
		if (GlobalData.roomView.getBeanEnemyCards().getListFlowerCards().size()>0) {
			// Second turn for the opponent; this is the last flower step on this path, so it
			// always ends in putCard.
			Util.playSound(AssetsUse.soundBuhua);
			Cards beanEnemyCards = GlobalData.roomView.getBeanEnemyCards();
			List<String> listFlowerCards = beanEnemyCards.getListFlowerCards();
			// Same anchor rule as enemyFirstBuhua: the last of handCardsCounts slots, so the count
			// must be at least 1.
			final Image lastCard = this.enemyHandImages[handCardsCounts-1];
			
			//给灯点亮的目标点
			Group groupFlower = GlobalData.roomView.getBeanEnemyMsg().getGroupFlower();
			Group parent = groupFlower.getParent();
			final float x2=parent.getX()+groupFlower.getX()+groupFlower.getWidth()/2;
			final float y2=parent.getY()+groupFlower.getY();
			
			final float x = lastCard.getX();
			final float y = lastCard.getY();
			
			// Random choice of which flower to animate, as in the other steps.
			final Image flowerImage = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(listFlowerCards.get(new Random().nextInt(listFlowerCards.size()))));
			flowerImage.setSize(lastCard.getWidth(), lastCard.getHeight());
			flowerImage.setPosition( x-flowerImage.getWidth(),y);
			flowerImage.addAction(Actions.alpha(.1f));
			
			GlobalData.roomView.getBeanRoomBaseMsg().setServerCardCount(
					GlobalData.roomView.getBeanRoomBaseMsg().getServerCardCount() - listFlowerCards.size());
			
			
				
			final Image titleImage = new Image(new TextureRegion(AssetsUse.RoomScreen.roomOperateBuhuaTexture));
			titleImage.setOrigin(titleImage.getWidth()/2, titleImage.getHeight()/2);
			titleImage.setPosition(x-titleImage.getWidth(),y);
			
				//显示补花标签
			titleImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(.2f),Actions.moveBy(20, 0, .5f)),Actions.parallel(Actions.parallel(Actions.fadeOut(.4f),Actions.moveBy(40, 0, .4f)),
					Actions.sequence(//补花动画
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										// Same flight as enemyFirstBuhua, with the 0.5 s pause
										// before the lights come on.
										flowerImage.addAction(Actions.sequence(Actions.alpha(flowerCardAlpha),
												Actions.parallel(Actions.scaleTo(0, 0, buhuaTime),Actions.moveTo(x2, y2, buhuaTime)),
												Actions.delay(.5f),
												Actions.run(new Runnable() {
													
													@Override
													public void run() {
														// After lighting the flowers and removing the label,
														// putCard ends the animation chain.
														GlobalData.roomView.getBeanEnemyMsg()
															.showFlowersLight(GlobalData.roomView.getBeanEnemyCards().getListFlowerCards());
														
														titleImage.remove();
														putCard();
														
													}
												})
												));
										GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(flowerImage);
									}
								})
							))));
			
			GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(titleImage);
			
		}else{//无花可补 
			
			// With no flowers the hands are shown right away.
			putCard();
		}
	}
	
	
	
	
	/**
	 * 再次轮到我方补花
	 * @param size
	 */
	private void mySecondBuhua(final int size) {
		
	// Second turn for me, reached after the opponent went first; it always ends in putCard.
	List<String> listFlowerCards = GlobalData.roomView.getBeanCards().getListFlowerCards();
		//我方补花
		if (listFlowerCards.size()>0) {
			Util.playSound(AssetsUse.soundBuhua);
			//给灯点亮的目标点
			Group groupFlower = GlobalData.roomView.getBeanMyMsg().getFlowerGroup();
			Group parent = groupFlower.getParent();
			final float x2=parent.getX()+groupFlower.getX()+groupFlower.getWidth()/2;
			final float y2=parent.getY()+groupFlower.getY();
			
			// Same anchor as myFirstBuhua: the top edge of slot size - 1.
			final float x = myHandImages[size-1].getX();
			final float y = myHandImages[size-1].getY()+myHandImages[size-1].getHeight();
			
			final Image flowerImage = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(listFlowerCards.get(new Random().nextInt(listFlowerCards.size()))));
			flowerImage.setSize(myHandImages[size-1].getWidth(), myHandImages[size-1].getHeight());
			flowerImage.setPosition( x-flowerImage.getWidth(),y);
			flowerImage.addAction(Actions.alpha(.1f));
			
			GlobalData.roomView.getBeanRoomBaseMsg().setServerCardCount(
					GlobalData.roomView.getBeanRoomBaseMsg().getServerCardCount() - listFlowerCards.size());
			
			final Image titleImage = new Image(new TextureRegion(AssetsUse.RoomScreen.roomOperateBuhuaTexture));
			titleImage.setOrigin(titleImage.getWidth()/2, titleImage.getHeight()/2);
			titleImage.setPosition(x-titleImage.getWidth(),y);
			
			// Label timing as in myFirstBuhua: the flight waits for the full fade-out.
			titleImage.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(.2f),Actions.moveBy(20, 0, .5f)),Actions.parallel(Actions.parallel(Actions.fadeOut(.4f),Actions.moveBy(40, 0, .4f))),
					Actions.sequence(//补花动画
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										// Tile shrinks and flies to my flower group; the callback
										// follows right away.
										flowerImage.addAction(Actions.sequence(Actions.alpha(flowerCardAlpha),
												Actions.parallel(Actions.scaleTo(0, 0, buhuaTime),Actions.moveTo(x2, y2, buhuaTime)),
												Actions.run(new Runnable() {
													
													@Override
													public void run() {
														GlobalData.roomView.getBeanMyMsg()
															.showFlowersLight(GlobalData.roomView.getBeanCards().getListFlowerCards());
														
														titleImage.remove();
														putCard();
														
													}
												})
												));
										GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(flowerImage);
									}
								})
							)));
			
			GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(titleImage);
			
		}else{//无花可补 
			
			// No flowers, so the chain ends here as well.
			putCard();
		}
		
	}
	
	/**
	 * 手牌发到手之后
	 */
	private void putCard(){
		// Removes my face-up groups a second time; showCardBacks already did so. The opponent's
		// drop groups are removed only here.
		for (int i=0;i<myGroups.length;i++) {
			myGroups[i].remove();
		}
		
		for (int i=0;i<this.enemyGroups.length;i++) {
			enemyGroups[i].remove();
		}
		
		// myBgImages is set in showCardBacks, which every path to putCard passes through.
		for (int i=0;i<myBgImages.length;i++) {
			myBgImages[i].remove();
		}
		
		
		RoomView roomView = GlobalData.roomView;
		MyHandCard actor_myHandCards = roomView.getActor_myHandCards();
		EnemyHandCard actor_enemyHandCard = roomView.getActor_enemyHandCard();
		//显示手牌 
		actor_enemyHandCard.setVisible(true);
		// The real hands take the place of the drop images that were just removed.
		actor_myHandCards.setVisible(true);
		// The mandate box is made touchable once the deal is over; the queued runnable then shows
		// room info and starts the dealer's turn.
		GlobalData.roomView.getBeanRoomBaseMsg().getMandateCheckBox().setTouchable(Touchable.enabled);
		//手牌显示完成后开始出牌 
		
		roomView.getGrp_HandAndPutCardGroup().addAction(operateRunnableAction(roomView,jsonObject,actor_myHandCards));
	}
	

	/**
	 * 获取集合
	 * @param myGroup
	 * @param list
	 * @return
	 */
	private  Group[] getGroups(MyHandCard myGroup,List<String> list){
		// Same four-per-group split as getEnemyGroup, but with face-up tiles from the list given.
		Group []group={new Group(),new Group(),new Group(),new Group()};
		// Sets the field as a side effect; showCardBacks and the flower steps read it later.
		myHandImages = myGroup.getCardImages();
		// myHandImages must have at least list.size() slots, since tile i is placed at slot i.
		Image[] img_Mj = new Image[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Each card code is a key into the tile texture map.
			img_Mj[i] = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(list.get(i)));
			img_Mj[i].setPosition(this.myHandImages[i].getX(),
					this.myHandImages[i].getY());
		}
		for (int i = 0; i < img_Mj.length; i++) {
			// Index i joins group i / 4, so index 16 or more is left out, as for the backs.
			switch (i / 4) {
			case 0:
				group[i/4].addActor(img_Mj[i]);
				
				break;
			case 1:
				group[i/4].addActor(img_Mj[i]);
				break;

			case 2:
				group[i/4].addActor(img_Mj[i]);
				break;
			case 3:
				group[i/4].addActor(img_Mj[i]);
				break;
			}

		}
		// Hidden at first, so playMyCard can show each group only when it drops.
		for (int i=0;i<group.length;i++) {
			group[i].setVisible(false);
			GlobalData.roomView.getGrp_HandAndPutCardGroup().addActor(group[i]);
		}
		return group;
		
	}

	/**
	 * 获取手牌与补花牌的集合
	 * @return
	 */
	private List<String> getMoCards() {
		// Rebuilds the hand as dealt before flower replacement, so the animation can show the
		// flowers first dealt in place of the tiles drawn for them.
		List<String> temp = new ArrayList<String>();//手牌加补的花
		Cards myMajiangMsg = GlobalData.roomView.getBeanCards();
		List<String> listHandCards = myMajiangMsg.getListHandCards();
		// Copies the list, so the removals below leave the bean's hand list as it was.
		for (int i = 0,count=listHandCards.size(); i < count; i++) {
			temp.add(listHandCards.get(i));
		}
		System.out.println("手牌   "+temp);
		List<String> listBuHuaGetCardsList = myMajiangMsg.getListBuHuaGetCardsList();
		
		// Takes out each tile drawn during replacement; indexOf finds its first match and the int
		// argument makes remove work by position. Every such tile has to be in the hand, or
		// indexOf returns -1 and remove throws.
		for(int i=0;i<listBuHuaGetCardsList.size();i++){//移除补花后的牌
			int index = temp.indexOf(listBuHuaGetCardsList.get(i));
			temp.remove(index);
		}
		System.out.println("移除补花后的牌   "+temp);
		// Replacement tiles can be flowers too, so the flower list may be longer than the
		// replacement list.
		int flowerCount = myMajiangMsg.getListFlowerCards().size();
		int buhua = listBuHuaGetCardsList.size();
		System.out.println(flowerCount+"  花 牌   "+myMajiangMsg.getListFlowerCards());
		System.out.println(buhua+"  补花 后牌得到的   "+listBuHuaGetCardsList);
		
		// Example: 14 hand tiles, 2 replacements and 3 flowers give 12 tiles, plus subList(1, 3),
		// the last 2 flowers, for 14. With 2 flowers and 2 replacements all flowers are added,
		// again 14.
		if (flowerCount>buhua) {
			System.out.println("补花后，又补到花");
			temp.addAll(myMajiangMsg.getListFlowerCards().subList(flowerCount-buhua, flowerCount));//加花
		}else{
			temp.addAll(myMajiangMsg.getListFlowerCards());//加花
		}
		System.out.println(temp.size()+"   完整的牌   "+temp);
		// Shuffled, so the face-up deal shows the tiles in random order.
		Collections.shuffle(temp);
		return temp;
	}


	/**
	 * 执行任务（显示房间信息，播放操作动画）
	 * @param roomView 
	 * @param jsonObject
	 * @param actor_myHandCards
	 * @return
	 */
	private RunnableAction operateRunnableAction(
			final RoomView roomView,
			final JSONObject jsonObject,
			final MyHandCard actor_myHandCards) {
		// Queued by putCard and run on the next act pass of the hand-and-put group; this is the
		// only place that unlocks the queue.
		RunnableAction run = Actions.run(new Runnable() {

			@Override
			public void run() {
				// The stored hand list is replaced with a sorted copy before the hand is shown.
				roomView.getBeanCards().setListHandCards(
						UtilTools.sortMajiang(GlobalData.roomView.getBeanCards().getListHandCards()));
				

				actor_myHandCards.chooseCard();// 清除选择过的牌
				// Plays the deal sound 12 times in one frame, so all the plays overlap.
				for (int i = 0; i < 12; i++) {
					Util.playSound(AssetsUse.soundDealCard);
				}
				// The scale action lasts 0.6 s and works as the wait before the room info and the
				// dealer's turn.
				actor_myHandCards.addAction(Actions.sequence(Actions.scaleTo(1,1, .6f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// Shows the room base panel and sets its value from
								// GlobalData.roomBase.
								RoomBaseMsgGroup roomBaseMsg = roomView.getBeanRoomBaseMsg();// 总底
								roomBaseMsg.getShow().setVisible(true);
								roomBaseMsg.setRoomBaseNum(GlobalData.roomBase + "");
								// Sets the wall count outright: 45 minus both flower counts, such
								// as 45 - 2 - 1 = 42, replacing the running subtractions made
								// during the deal.
								GlobalData.roomView
										.getBeanRoomBaseMsg()
										.setServerCardCount(
												45
														- GlobalData.roomView
																.getBeanCards()
																.getListFlowerCards()
																.size()
														- GlobalData.roomView
																.getBeanEnemyCards()
																.getListFlowerCards()
																.size());

								ClockGroup beanClock = roomView
										.getBeanClock();
								// 庄家可出牌
								if (roomView.getDealerId()
								// 说明是敌方
										.equals(roomView
												.getBeanEnemyPlayer()
												.getId())) {
									// Opponent is dealer: their hand is flagged to put a tile and
									// their clock starts; no prompt is shown on my side.
									roomView
											.getActor_enemyHandCard()
											.setNeedPutCard(true);
									roomView
											.getActor_enemyHandCard()
											.start();
									// 开始定时器
									beanClock
											.showEnemyClock(null);
								} else if (roomView.getDealerId()
										.equals(GlobalData.beanPlayer
												.getId())) {
									// 我方
									beanClock
											.showMyClock(null);
									roomView.setIsNeedPutCard(true);
									actor_myHandCards.chooseCard();// 清除选择过的牌
									// A malformed operate object is only logged, so the unlock
									// below still runs.
									try {
										operate(roomView, jsonObject);// 当前操作
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								// Releases the queue that execute locked; later actions run only
								// after the dealer's turn has started.
								MgrAction.unlock();
							}
						})));
			}
		});
		return run;
	}

	/**
	 * 庄家第一次开局处理
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void operate(RoomView roomView, JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			
			Util.playSound(AssetsUse.soundComeOperate);
			// Putting tiles stays off while the prompt is up; only the ting branch turns it back
			// on.
			GlobalData.roomView.getActor_myHandCards().setCanPut(false);// 弹出提示框不能出牌
			GlobalData.roomView.clearOperateTemp();
			Group grp_operation = new Group(); // 操作提示
			// The "11" key takes priority: the hu dialog is shown alone, without a cancel button
			// or the hide listener.
			if (jsonObject.has("11")) {
				
				operateHu(jsonObject, grp_operation);
				GlobalData.roomView.getGrpOperateTemp().addActor(grp_operation);
			} else {
				List<Actor> listOperates = new ArrayList<Actor>(); // 操作按钮
				// Slot index for the button's x position; ints are passed by value, so whichever
				// helper runs gets slot 2.
				int btnCount = 2;
				// "10" is checked before "9", so when both are present only the ting prompt is
				// built.
				if (jsonObject.has("10")) {
					
					operateTing(roomView, jsonObject, grp_operation, listOperates, btnCount);
				} else if (jsonObject.has("9")) {
					operateAgang(jsonObject, grp_operation, listOperates, btnCount);
				}
				// Adds a cancel button when the object has at least one key, which holds in this
				// branch whenever ting or agang was built.
				if (jsonObject.names().length() > 0) {/** 添加取消操作**/
					CanelTingHintDialogActor cancelOperation = new CanelTingHintDialogActor();
					grp_operation.addActor(cancelOperation);
					listOperates.add(cancelOperation);
				}
				
				// One shared listener is attached to every button gathered above, so any click
				// hides the prompt.
				ClickListener removeClickedOperate1 = new RemoveClickedOperate(listOperates); //按了按钮后，要隐藏弹框
				for (Actor actor : listOperates) {
					actor.addListener(removeClickedOperate1);
				}
				GlobalData.roomView.getGrpOperateTemp().addActor(grp_operation);
			}
		} else {//设置可出牌
			// Without operate data the dealer may put a tile straight away.
			roomView.getActor_myHandCards().setCanPut(true);// 不会弹框 可出牌
		}
	}

	/**
	 * 胡
	 * @param jsonObject	
	 * @param grp_operation	
	 * @throws JSONException 
	 */
	private void operateHu(JSONObject jsonObject, Group grp_operation) throws JSONException {
		// Hu prompt shown for the last tile in my hand, with the multiple read from the "11"
		// object.
		HuHintDialogActor huCardActor = new HuHintDialogActor();
		List<String> listHandCards = GlobalData.roomView.getBeanCards().getListHandCards();
		// The last element is the tile this prompt shows; an empty hand would make the index -1.
		huCardActor.start(listHandCards.get(listHandCards.size() - 1),	jsonObject.getJSONObject("11").getInt("multiple"), true);
		grp_operation.addActor(huCardActor);
	}

	/**
	 * 听
	 * @param roomView
	 * @param jsonObject
	 * @param grp_operation
	 * @param listOperates
	 * @param btnCount 
	 * @throws JSONException 
	 */
	private void operateTing(RoomView roomView, JSONObject jsonObject, Group grp_operation, List<Actor> listOperates, int btnCount) throws JSONException {
		
			// "10" holds an array of one-key objects, each from a tile to put out to an object of
			// winning tiles and their values.
			JSONArray jaTingOutCard = jsonObject.getJSONArray("10");
			Map<String, Map<String, Integer>> tingMap = new HashMap<String, Map<String, Integer>>();
			// Example: [{"X":{"Y":2}}] becomes tingMap {X={Y=2}}. If two entries share an outer
			// key, the later one replaces the earlier.
			for (int i = 0; i < jaTingOutCard.length(); i++) {
				JSONObject jsonObj = jaTingOutCard.getJSONObject(i);
				// Only the first key of each entry is read.
				String outCardStr = jsonObj.names().getString(0);
				HashMap<String, Integer> huMap = new HashMap<String, Integer>();
				JSONObject huCardsJson = jsonObj.getJSONObject(outCardStr);
				for (int j = 0; j < huCardsJson.names().length(); j++) {
					String cardKey = huCardsJson.names().getString(j);
					int cardValue = huCardsJson.getInt(cardKey);
					huMap.put(cardKey, cardValue);
				}
				tingMap.put(outCardStr, huMap);
			}
			// Unlike the other prompts, ting leaves putting enabled and marks the hand as already
			// ting, so the chance isn't offered again.
			roomView.getActor_myHandCards().setCanPut(true);// 可以出牌
			roomView.getActor_myHandCards().setHasTing(true);// 已经听牌了 ，没机会再听了

			// The dialog gets the whole map; only its ting button joins listOperates, so the hide
			// listener is on that button and not on the dialog.
			TingHintDialogActor actor =new TingHintDialogActor();
			actor.start(tingMap);
			// The increment changes only this method's copy of btnCount.
			actor.setButtonPositionX(btnCount++);
			grp_operation.addActor(actor);
			listOperates.add(actor.getBtnTingCard());
		
	}

	/**
	 * 暗杠
	 * @param jsonObject
	 * @param grp_operation
	 * @param listOperates
	 * @param btnCount
	 * @throws JSONException 
	 */
	private void operateAgang(JSONObject jsonObject, Group grp_operation, List<Actor> listOperates, int btnCount) throws JSONException {
		// "9" holds the concealed kong tile as an int, which is turned into a card code for the
		// dialog.
		String agangCard = UtilTools.cardIntToCode(jsonObject.getInt("9"));
		AgangHintDialogActor actor =new AgangHintDialogActor();
		actor.start(agangCard);
		// The whole dialog actor, not one of its buttons, goes into listOperates and gets the hide
		// listener.
		actor.setButtonPositionX(btnCount++);
		grp_operation.addActor(actor);
		listOperates.add(actor);
	}

}
