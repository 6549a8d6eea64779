/*
 * Applies a concealed-kong message to the room, where the pId in slot 1 decides whether the
 * opponent or the local player made it. For the opponent, the four-card set is recorded among
 * their melds and their hand count drops by four. For the local player, the hand is re-sorted and
 * discarding is enabled. Both paths then run commonShow for the kong animation, sound and card
 * actor refreshes.
 */
package com.fendatia.executor.operate;

import com.fendatia.animate.util.UtilAnime;
import com.fendatia.bean.Cards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理暗杠消息
 */
public class AgangCardActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {

		JSONArray jaData = action.jaData;
		if (!jaData.isNull(1)) {
			JSONObject jsonObject = jaData.getJSONObject(1);
			String pId = jsonObject.getString("pId");
			String anGan = jsonObject.getString("angan");
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			// A pId matching neither player leaves the room unchanged.
			if (pId.equals(roomView.getBeanEnemyPlayer().getId())) {
				List<String> list_gangCard = new ArrayList<String>();
				list_gangCard.add(anGan);
				list_gangCard.add(anGan);
				list_gangCard.add(anGan);
				list_gangCard.add(anGan);
				Map<String, List<String>> hashMap = new HashMap<String, List<String>>();
				hashMap.put("agang", list_gangCard);
				// Melds are kept as one-entry maps from kind to cards; here "agang" maps to the
				// card listed four times.
				beanEnemyCards.getListOperaCards().add(hashMap);
				int handCardsCounts = beanEnemyCards.getHandCardsCounts();
				beanEnemyCards.setHandCardsCounts(handCardsCounts - 4);
				commonShow(false, roomView);
			} else if (pId.equals(GlobalData.beanPlayer.getId())) {
				// Only the local player's hand is re-sorted; the opponent's cards are tracked by
				// count alone.
				beanCards.setListHandCards(UtilTools.sortMajiang(beanCards.getListHandCards()));
				roomView.getActor_myHandCards().setCanPut(true);
				roomView.getActor_myHandCards().chooseCard();
				commonShow(true, roomView);
			}
		}
	}

	private void commonShow(boolean isMe, RoomView roomView) {
		//显示杠牌动画
		UtilAnime.showGang(roomView.getGrpOperateTemp(), isMe);
		Util.playSound(AssetsUse.soundAGang);
		roomView.getActor_putBothCards().start();
		roomView.getActor_enemyHandCard().start();
		roomView.getActor_operaedCardActor().setVisible(true);
		roomView.getActor_operaedCardActor().start();
		roomView.getActor_putBothCards().start();
	}
}
