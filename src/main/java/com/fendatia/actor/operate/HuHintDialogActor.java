/*
 * Shows the win (hu) button and, when the multiple is above 1 and the win is not tian hu, a
 * redouble button, laid out right to left from GlobalData.x. One BtListener serves both buttons:
 * it clears the temporary operation UI, then hu sends UtilCmd.huCard and redouble sends
 * UtilCmd.redoubleHu. After redouble, room state decides the rest: ting resets the hu-in-ting
 * flag, dian pao calls UtilCmd.touchOneCard, and tian hu restores the hand; otherwise the last
 * hand card is discarded with a move animation under MgrAction.lock. That animation's end callback
 * updates the hand and discard data, refreshes both card groups, unlocks and sends the discard.
 */
package com.fendatia.actor.operate;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.group.MyHandCard;
import com.fendatia.group.PutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.ClockGroup;

import game.frame.mgrAction.MgrAction;

import java.util.List;

/**
 *	胡牌对话框
 * 
 */
public class HuHintDialogActor  extends Group {

	/**
	 * bt_redouble is only assigned by start when multiple > 1 and the win is not tian hu, so until
	 * then its getter returns null.
	 */
	private ImageButton bt_hu, bt_redouble;
	private String cardName;
	private Integer multiple;
	private boolean isTianHu;
	/**
	 * 显示胡牌的对话框
	 * @param cardName 胡的那张牌
	 * @param multiple 几倍
	 * @param isTianHu 是否天胡
	 */
	public void start(String cardName, Integer multiple, boolean isTianHu){
		this.cardName = cardName;
		this.multiple = multiple;
		this.isTianHu = isTianHu;
		BtListener btListener = new BtListener();
		ClockGroup beanClock = GlobalData.roomView.getBeanClock();
        beanClock.showMyClock(null);
        GlobalData.roomView.getActor_myHandCards().setCanPut(false);
		// Buttons are placed leftward from GlobalData.x; for example, with x = 1000 and 120-wide
		// buttons, redouble sits at 880 and hu at 760, while without redouble hu takes 880.
		float currentX = GlobalData.x;
		// multiple is an Integer that is unboxed here, so a null multiple throws.
		if (multiple > 1 && !isTianHu) {//当有加倍时
			bt_redouble = new ImageButton(
					new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateJBAR))
					, new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateJBAR)));
			currentX -= bt_redouble.getWidth();
			bt_redouble.setPosition(currentX, GlobalData.y);
			bt_redouble.addListener(btListener);
			addActor(bt_redouble);
		}
		
		
		bt_hu = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateHuAR))
				, new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateHuAR)));
		currentX -= bt_hu.getWidth();
		bt_hu.setPosition(currentX, GlobalData.y);
		bt_hu.addListener(btListener);
		addActor(bt_hu);
	}

	public ImageButton getBt_hu() {
		return bt_hu;
	}
	
	public ImageButton getBt_redouble(){
		return bt_redouble;
	}
	
	private class BtListener extends ClickListener {
		public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event,
				float x, float y) {
			super.clicked(event, x, y);
			RoomView roomView = GlobalData.roomView;
			roomView.clearOperateTemp();
			// The buttons are told apart by identity of the listener actor, since the same
			// BtListener instance is added to both.
			if (event.getListenerActor() == bt_hu) {//胡牌
				UtilCmd.huCard(cardName);
			} else if (event.getListenerActor() == bt_redouble) {//不胡加倍
				System.out.println("----------------------------------------不胡加倍-----------------------");
				UtilCmd.redoubleHu(cardName, multiple);
				// These branches are exclusive and are checked in this order: ting, then dian pao,
				// then tian hu; only the remaining case discards a card.
				if (roomView.isTinging()) {
					roomView.getRequestCardActionExecutor().setHasHuInTing(false);
				} else if(roomView.isAppearDianPao()) {
					UtilCmd.touchOneCard();
				} else if(isTianHu) {
					roomView.clearOperateTemp();
					roomView.getActor_myHandCards().setVisible(true);
					roomView.getActor_myHandCards().setCanPut(true);
				} else {
					MgrAction.lock();//锁屏
					Cards beanCards = roomView.getBeanCards();
					// The last hand entry is the card discarded, and its on-screen image is taken
					// at the same index, so the hand list and the image array must line up.
					int index = beanCards.getListHandCards().size() -1;
					final String outCard = beanCards.getListHandCards().get(index);
					final List<String> listHandCards = beanCards.getListHandCards();
					Util.playSound(AssetsUse.soundCardOut);
					final Image image = roomView.getActor_myHandCards().getCardImages()[index];
					Group myLastCard = roomView.getActor_putBothCards().getMyLastCard();
					float outX  = myLastCard.getX();
					float outY  = myLastCard.getY();
					final MyHandCard actor_myHandCards = roomView.getActor_myHandCards();
					final PutCards actor_putBothCards = roomView.getActor_putBothCards();
					roomView.getBeanClock().showEnemyClock(null);
					//出牌动画
					MoveToAction moveTo = Actions.moveTo(outX, outY,
							UtilTools.getTwoPointDistanceForTime(image.getX(), image.getY(), outX, outY)
							, Interpolation.circleOut);
					// A new out-card image flies from the hand image's spot to myLastCard's
					// position, with a duration from getTwoPointDistanceForTime and circleOut
					// easing, while the hand image itself is removed at once.
					final Image outImage = new Image(new TextureRegionDrawable(
							AssetsUse.RoomScreen.hashMapArCardOut.get(outCard)));
					outImage.setPosition(image.getX(), image.getY());
					outImage.addAction(Actions.sequence(moveTo, Actions.run(new Runnable() {
						
						@Override
						public void run() {
							outImage.remove();
							roomView.getActor_myHandCards().setHasTing(false);
							roomView.setIsRequestCard(false);
							roomView.setIsNeedPutCard(false);
							roomView.clearOperateTemp();
							if(roomView.isTinging()) {
	                            roomView.getRequestCardActionExecutor().setHasHuInTing(false);
	                        }
							Util.playSound(AssetsUse.hashMapAllMjCard_Sound.get(outCard));
							// The data changes only after the animation, so the hand list still
							// holds the card while it flies; the sorted list is then stored back
							// and the card is added to the discards as not operated.
							listHandCards.remove(outCard);
							beanCards.setListHandCards(UtilTools.sortMajiang(listHandCards));
							beanCards.getListPutOutCards().add(new OutCards(outCard, false));
							actor_putBothCards.setVisible(true);
							actor_putBothCards.start();
							actor_myHandCards.chooseCard();
							actor_myHandCards.setVisible(true);
							System.out.println(listHandCards);
							// Releases the lock taken when the animation started, before the
							// discard command is sent.
							MgrAction.unlock();
							//通知打哪张牌
							UtilCmd.outOneCard(outCard);
						}
					})));
					// Added to the hand group so it draws in the same coordinates as the hand
					// image it replaces.
					actor_myHandCards.addActor(outImage);
					image.remove();
				}
				//显示手牌
				roomView.getActor_myHandCards().setVisible(true);
			}
		}
	}
}
