/*
 * Offers the exposed kong (mgang) on a card, either as a new kong from the opponent's discard or
 * as an upgrade of an existing pung. start shows my clock, blocks discarding and rebuilds the
 * button; setButtonPositionX positions that button, so it needs start first. On click,
 * UtilTools.getBackMGang decides which case applies from the operation list and hand tiles are
 * removed to match. A four-card "mgang" entry is then recorded, UtilCmd.mgangCard is sent and the
 * temporary operation UI is cleared.
 */
package com.fendatia.actor.operate;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.ClockGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *	明杠操作
 * 
 */
public class MgangHintDialogActor extends Group {
    private ImageButton btnMgang;

	public void start(String mgangCard) {
		clear();
		ClockGroup beanClock = GlobalData.roomView.getBeanClock();
		beanClock.showMyClock(null);
		GlobalData.roomView.getActor_myHandCards().setCanPut(false);
		btnMgang = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateGangAR))
				, null
				, new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)));
		btnMgang.addListener(new MyClickListener(mgangCard));
		addActor(btnMgang);
	}

	public void setButtonPositionX(int x){
	    // Uses the same layout as the other operation buttons: x button widths to the left of
	    // GlobalData.x.
	    btnMgang.setPosition(GlobalData.x - btnMgang.getWidth()* x, GlobalData.y);
    }

	public class MyClickListener extends ClickListener {
		private String mgangCard;
		public MyClickListener(String mgangCard) {
			super();
			this.mgangCard = mgangCard;
		}

		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			
			// Four copies are stored here, whereas AgangHintDialogActor's entry holds three.
			List<String> list = new ArrayList<>();
			list.add(mgangCard);
			list.add(mgangCard);
			list.add(mgangCard);
			list.add(mgangCard);
			
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			// 已有碰牌时补杠只移除一张手牌，否则杠敌方打出的牌
			List<String> backMGang = UtilTools.getBackMGang(GlobalData.roomView.getBeanCards().getListOperaCards(),
					mgangCard);
			// A null result flags the opponent's latest discard as operated and takes three copies
			// from the hand, which together with that discard make four; a non-null result takes a
			// single copy from the hand.
			if (backMGang == null) {
				OutCards outCards = beanEnemyCards.getListPutOutCards().get(beanEnemyCards.getListPutOutCards().size() - 1);
				outCards.setOperaed(true);
				for (int i = 0; i < 3; i++) {
					beanCards.getListHandCards().remove(mgangCard);
				}
			} else {
				beanCards.getListHandCards().remove(mgangCard);
			}
			HashMap<String, List<String>> hashMap = new HashMap<>();
			hashMap.put("mgang", list);
			// A new mgang entry is added; getBackMGang has already taken out the pung entry it upgrades.
			beanCards.getListOperaCards().add(hashMap);
			UtilCmd.mgangCard(mgangCard);
			GlobalData.roomView.clearOperateTemp();
		}
		
	}
}
