/*
 * Shows a single concealed-kong (agang) button for a given card and, when it is pressed, records
 * the kong locally and sends it on. start shows my clock, stops my hand from discarding and
 * rebuilds the button; setButtonPositionX positions the button created there, so it must follow
 * start. The click removes up to four copies of the card from the hand, stores a three-card
 * "agang" entry in the operation list, calls UtilCmd.agangCard and clears the room's temporary
 * operation UI.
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

/**
 * 暗杠操作
 * 
 */
public class AgangHintDialogActor extends Group {

	private ImageButton btnAngang;

	public void start(String agangCard) {
		// clear drops the previous button, so repeated start calls do not stack actors.
		clear();
		ClockGroup beanClock = GlobalData.roomView.getBeanClock();
        beanClock.showMyClock(null);
        GlobalData.roomView.getActor_myHandCards().setCanPut(false);
		btnAngang = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateGangAR))
				, null
				, new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)));
		btnAngang.addListener(new MyClickListener(agangCard));
		addActor(btnAngang);

	}

	public class MyClickListener extends ClickListener {
		private String agangCard;
		public MyClickListener(String agangCard) {
			super();
			this.agangCard = agangCard;
		}

		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			
			// The stored entry holds three copies of the card, while four are taken from the hand
			// below.
			List<String> list = new ArrayList<>();
			list.add(agangCard);
			list.add(agangCard);
			list.add(agangCard);
			
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			
			HashMap<String, List<String>> hashMap = new HashMap<>();
			hashMap.put("agang", list);
			beanCards.getListOperaCards().add(hashMap);
			// List.remove(Object) drops one matching entry per call, so four calls remove up to
			// four copies, and calls that find no copy change nothing.
			for (int i = 0; i < 4; i++)
				beanCards.getListHandCards().remove(agangCard);
					
			UtilCmd.agangCard(agangCard);
			
			GlobalData.roomView.clearOperateTemp();
		}
	}
	
	public void setButtonPositionX(int x){
		
		// Places the button x button widths to the left of GlobalData.x; for example, x = 2 with a
		// 100-wide button puts it at GlobalData.x - 200, so several operation buttons can line up.
		btnAngang.setPosition(GlobalData.x - btnAngang.getWidth() * x, GlobalData.y);
		
	}
	
	
	
}
