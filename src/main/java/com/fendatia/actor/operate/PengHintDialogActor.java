/*
 * Shows the button that claims the opponent's last discard as a peng, and applies that claim to
 * the local room state when it is clicked. Call start before setButtonPositionX, because start
 * creates the button that the position method moves. On a click, the listener builds a three-card
 * peng entry, marks the opponent's latest discard as used, and takes two matching cards out of the
 * hand. It then sends the peng to the server and clears the temporary operation UI through
 * GlobalData.roomView.
 */
package com.fendatia.actor.operate;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.bean.Cards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.ClockGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PengHintDialogActor extends Group {
	private ImageButton btnPengCard;

	public PengHintDialogActor() {}

	public void start(String pengCard) {
		// Drops any button left from an earlier start, so repeated calls never stack buttons in
		// this group.
		clear();

		/** 我的时钟均可见 */
		ClockGroup beanClock = GlobalData.roomView.getBeanClock();
		beanClock.showMyClock(null);
		// Hand cards stay locked while the peng choice is pending.
		GlobalData.roomView.getActor_myHandCards().setCanPut(false);

		// Uses the ImageButton (up, down, checked) constructor: the peng image is the normal
		// state, there is no pressed image, and the cancel image shows when the button is checked.
		btnPengCard = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperatePengAR)), null,
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)));
		btnPengCard.addListener(new MyClickListener(pengCard));
		addActor(btnPengCard);
	}

	/**
	 * x is a multiple of the button width measured back from GlobalData.x. For example, x = 2 with
	 * a 100-wide button puts it 200 left of GlobalData.x.
	 */
	public void setButtonPositionX(int x) {
		btnPengCard.setPosition(GlobalData.x - btnPengCard.getWidth() * x, GlobalData.y);
	}

	public class MyClickListener extends ClickListener {
		private String pengCard;

		public MyClickListener(String pengCard) {
			this.pengCard = pengCard;
		}

		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			// The peng meld is stored as three copies of the same card under the key "peng".
			List<String> list = new ArrayList<String>();
			list.add(pengCard);
			list.add(pengCard);
			list.add(pengCard);
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();
			hashMap.put("peng", list);
			beanCards.getListOperaCards().add(hashMap);
			// Takes the last entry of the opponent's put-out list, so that list must not be empty
			// when the button is clicked.
			beanEnemyCards.getListPutOutCards().get(beanEnemyCards.getListPutOutCards().size() - 1).setOperaed(true);

			// Two copies come from the hand and the third is the claimed discard.
			// List.remove(Object) drops the first match each time and does nothing if no copy is
			// left.
			for (int i = 0; i < 2; i++) {
				beanCards.getListHandCards().remove(pengCard);
			}

			// 向服务器发碰牌
			UtilCmd.pengCard(pengCard);
			GlobalData.roomView.clearOperateTemp();
		}
	}
}
