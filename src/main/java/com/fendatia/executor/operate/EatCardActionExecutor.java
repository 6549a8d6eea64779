/*
 * Applies a chow message, where slot 1 names the player and the cards used, which become a single
 * "eat" meld entry. For the opponent, the meld is stored, the local player's last discard is
 * marked as taken and the opponent's hand count falls by two. For the local player, the hand is
 * re-sorted, discarding is enabled and the clock is shown. Any ting options under "operations" are
 * then turned into a hint dialog with a cancel button. Both paths end in commonShow for the
 * animation, a random sound and actor refreshes.
 */
package com.fendatia.executor.operate;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.actor.operate.TingHintDialogActor;
import com.fendatia.actor.tools.CanelTingHintDialogActor;
import com.fendatia.animate.util.UtilAnime;
import com.fendatia.bean.Cards;
import com.fendatia.bean.RemoveClickedOperate;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 执行吃牌的Executor
 */
public class EatCardActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {

		JSONArray jaData = action.jaData;
		if (!jaData.isNull(1)) {
			JSONObject jsonObject = jaData.getJSONObject(1);
			String pId = jsonObject.getString("pId");
			JSONArray eatCardModel = jsonObject.getJSONArray("eatCardModel");
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			List<String> eatCardList = new ArrayList<String>();
			for (int i = 0; i < eatCardModel.length(); i++) {
				// Each number gets a "t" suffix, so a model of [3,4,5] becomes "3t", "4t", "5t".
				eatCardList.add(eatCardModel.getInt(i) + "t");
			}
			HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();
			hashMap.put("eat", eatCardList);
			if (pId.equals(roomView.getBeanEnemyPlayer().getId())) {
				// 标记摸牌出现双方摸牌出现两个同时摸牌的标志
				roomView.getActor_enemyHandCard().setRequestCard(false);
				// 忽略下次进入摸牌动作
				roomView.getActor_enemyHandCard().setNeedPutCard(true);
				// 对方吃牌
				enemyEatCard(false, roomView, beanCards, beanEnemyCards, hashMap);
			} else if (pId.equals(GlobalData.beanPlayer.getId())) {
				// 标记摸牌出现双方摸牌出现两个同时摸牌的标志
				roomView.setIsRequestCard(false);
				// 忽略下次进入摸牌动作
				roomView.setIsNeedPutCard(true);
				// 玩家自己吃牌
				myEatCard(true, roomView, beanCards);
				// 执行吃牌后的听牌操作
				operation(jsonObject, roomView);
			}

			return;
		}
	}

	/**
	 * 自己吃牌后的执行听牌操作
	 * @param jsonObject
	 * @param roomView 
	 * @throws JSONException
	 */
	private void operation(JSONObject jsonObject, RoomView roomView) throws JSONException {
		
		// Without an "operations" key nothing is shown; with it, discarding is enabled even if no
		// ting option follows.
		if (jsonObject.has("operations")) {
			GlobalData.roomView.getActor_myHandCards().setCanPut(true);
			JSONObject operationsJsonObject = jsonObject.getJSONObject("operations");
			Group grp_operation = new Group();
			// Key "10" holds the ting options; they are skipped while the room is already in ting
			// mode.
			if (operationsJsonObject.has("10")) {
				if (!GlobalData.roomView.isTinging()) {
					// 播放操作提示音
					Util.playSound(AssetsUse.soundComeOperate);
					List<Actor> listOperates = new ArrayList<Actor>();
					tingCardOperations(roomView, operationsJsonObject, grp_operation, listOperates);
					//显示取消听牌按钮
					CanelTingHintDialogActor canelTingHintDialogActor = new CanelTingHintDialogActor();
					grp_operation.addActor(canelTingHintDialogActor);
					listOperates.add(canelTingHintDialogActor);
					// 添加点击的时候清除缓存监听器
					ClickListener listener = new RemoveClickedOperate(listOperates);
					// One RemoveClickedOperate listener is shared by every collected actor, both
					// the ting button and the cancel button, so a click on any of them reaches the
					// same full list.
					for (Actor actor : listOperates) {
						actor.addListener(listener);
					}
				}
			}
			// The group is attached even when it is empty, for example when "10" is absent.
			GlobalData.roomView.getGrpOperateTemp().addActor(grp_operation);
		}
	}

	/**
	 * 听牌业务
	 * @param roomView
	 * @param operationsJsonObject
	 * @param grp_operation
	 * @param listOperates
	 * @throws JSONException
	 */
	private void tingCardOperations(RoomView roomView, JSONObject operationsJsonObject, Group grp_operation,
			List<Actor> listOperates) throws JSONException {
		JSONArray jsonArray = operationsJsonObject.getJSONArray("10");
		Map<String, Map<String, Integer>> tingMap = new HashMap<String, Map<String, Integer>>();
		// Each array element is an object whose first key is read as the out card and maps to card
		// keys with integer fan counts; for example {"5t":{"2t":1,"8t":2}} becomes the tingMap
		// entry "5t" -> {"2t":1,"8t":2}. Only the first key of each element is used.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject cardObj = jsonArray.getJSONObject(i);
			String outCard = cardObj.names().getString(0);
			Map<String, Integer> hashMap = new HashMap<String, Integer>();
			JSONObject jsonObjects = cardObj.getJSONObject(outCard);
			for (int j = 0; j < jsonObjects.names().length(); j++) {
				String buCard = jsonObjects.names().getString(j);
				int fanCount = jsonObjects.getInt(buCard);
				hashMap.put(buCard, fanCount);
			}
			tingMap.put(outCard, hashMap);
		}
		roomView.getActor_myHandCards().setCanPut(true);
		roomView.getActor_myHandCards().setHasTing(true);
		TingHintDialogActor tingHintDialogActor = new TingHintDialogActor();
		tingHintDialogActor.start(tingMap);
		grp_operation.addActor(tingHintDialogActor);
		// 存储需要监听点击的按钮
		listOperates.add(tingHintDialogActor.getBtnTingCard());
	}

	/**
	 * isMe is passed through unchanged to commonShow; the one call here passes true.
	 */
	private void myEatCard(boolean isMe, RoomView roomView, Cards beanCards) {
		beanCards.setListHandCards(UtilTools.sortMajiang(beanCards.getListHandCards()));
		// 轮到我出牌
		roomView.getActor_myHandCards().setCanPut(true);
		roomView.getActor_myHandCards().chooseCard();
		// 显示自己的闹钟，且带动画
		GlobalData.roomView.getBeanClock().showMyClock(null);
		commonShow(isMe, roomView);
	}

	private void enemyEatCard(boolean isMe, RoomView roomView, Cards beanCards, Cards beanEnemyCards,
			HashMap<String, List<String>> hashMap) {
		beanEnemyCards.getListOperaCards().add(hashMap);
		// Marks the local player's most recent discard, the last list entry, as taken; the list
		// must be non-empty here.
		beanCards.getListPutOutCards().get(beanCards.getListPutOutCards().size() - 1).setOperaed(true);
		int handCardsCounts = beanEnemyCards.getHandCardsCounts();
		// This is a fixed drop of two cards, whatever the number of entries eatCardModel held.
		beanEnemyCards.setHandCardsCounts(handCardsCounts - 2);
		commonShow(isMe, roomView);
	}

	private void commonShow(boolean isMe, RoomView roomView) {
		//显示吃牌动画
		UtilAnime.showChi(roomView.getGrpOperateTemp(), isMe);
		//随机播放一个声音
		Random random = new Random();
		// nextInt(length) yields an index from 0 to length minus one, so any clip in soundChis can
		// play; an empty array would throw.
		Util.playSound(AssetsUse.soundChis[random.nextInt(AssetsUse.soundChis.length)]);
		roomView.getActor_putBothCards().start();
		roomView.getActor_enemyHandCard().start();
		roomView.getActor_operaedCardActor().setVisible(true);
		roomView.getActor_operaedCardActor().start();
		roomView.getActor_putBothCards().start();
	}
}
