/*
 * Applies an exposed-kong message, where the pId in slot 1 selects the opponent or local path. For
 * the opponent, UtilTools.getBackMGang is checked against their existing melds to decide how many
 * hand cards were used. An "mgang" entry with the card listed three times is then added. For the
 * local player, the hand is re-sorted, discarding is enabled and the clock is shown. Both paths
 * end in commonShow with the kong animation and a random sound.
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 处理明杠消息的 ActionExecutor
 */
public class MgangCardActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {

		JSONArray jaData = action.jaData;
		if (!jaData.isNull(1)) {
			JSONObject jsonObject = jaData.getJSONObject(1);
			String pId = jsonObject.getString("pId");
			String mgangCard = jsonObject.getString("mingGan");
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			if (pId.equals(roomView.getBeanEnemyPlayer().getId())) {
				enemyMgang(mgangCard, roomView, beanCards, beanEnemyCards);
			} else if (pId.equals(GlobalData.beanPlayer.getId())) {
				beanCards.setListHandCards(UtilTools.sortMajiang(beanCards.getListHandCards()));
				roomView.getActor_myHandCards().setCanPut(true);
				roomView.getActor_myHandCards().chooseCard();
				// 显示自己的闹钟，且带动画
				GlobalData.roomView.getBeanClock().showMyClock(null);
				commonShow(true, roomView);
			}
		}
	}

	private void enemyMgang(String mgangCard, RoomView roomView, Cards beanCards, Cards beanEnemyCards) {
		List<Map<String, List<String>>> listOperaCards = beanEnemyCards.getListOperaCards();
		List<String> backMGang = UtilTools.getBackMGang(listOperaCards, mgangCard);
		// When getBackMGang returns null, the local player's last discard is marked as taken and
		// the count drops by three, so 10 becomes 7; otherwise it drops by one, so 10 becomes 9.
		if (backMGang == null) {
			beanCards.getListPutOutCards().get(beanCards.getListPutOutCards().size() - 1).setOperaed(true);
			int handCardsCounts = beanEnemyCards.getHandCardsCounts();
			beanEnemyCards.setHandCardsCounts(handCardsCounts - 3);
		} else {
			int handCardsCounts = beanEnemyCards.getHandCardsCounts();
			beanEnemyCards.setHandCardsCounts(handCardsCounts - 1);
		}
		List<String> list_gangCard = new ArrayList<String>();
		list_gangCard.add(mgangCard);
		list_gangCard.add(mgangCard);
		list_gangCard.add(mgangCard);
		Map<String, List<String>> hashMap = new HashMap<String, List<String>>();
		hashMap.put("mgang", list_gangCard);
		// The new entry is added in either case, after the count update, to the same list that was
		// searched.
		listOperaCards.add(hashMap);
		commonShow(false, roomView);
	}

	private void commonShow(boolean isMe, RoomView roomView) {
		// 显示杠牌动画
		UtilAnime.showGang(roomView.getGrpOperateTemp(), isMe);
		// 随机播放一个声音
		Random random = new Random();
		// The clip index comes from nextInt over the length of soundMGangs, so any clip can be
		// chosen.
		Util.playSound(AssetsUse.soundMGangs[random.nextInt(AssetsUse.soundMGangs.length)]);
		roomView.getActor_putBothCards().start();
		roomView.getActor_enemyHandCard().start();
		roomView.getActor_operaedCardActor().setVisible(true);
		roomView.getActor_operaedCardActor().start();
		roomView.getActor_putBothCards().start();
	}
}
