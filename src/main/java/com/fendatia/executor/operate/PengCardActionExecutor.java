/*
 * Reacts to a server message saying a player has claimed a peng, reading the claimer's id and card
 * from element 1 of the action data. It then branches on who claimed. For the opponent it records
 * a three-card meld, marks the last discard as claimed and cuts the opponent's hand count by two.
 * For the local player it re-sorts the hand, lets them discard, starts their clock and may offer
 * ting choices. Both paths end in commonShow, which plays the peng animation and a random sound
 * and restarts the table actors, all reached through GlobalData.roomView.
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

public class PengCardActionExecutor extends ActionExecutor {

	public PengCardActionExecutor() {
	}

	@Override
	public void execute(Action action) throws Exception {
		JSONArray jaData = action.jaData;

		// A null element 1 means the whole message is ignored.
		if (!jaData.isNull(1)) {
			JSONObject jsonObject = jaData.getJSONObject(1);
			String pId = jsonObject.getString("pId");
			String pengCard = jsonObject.getString("pengCard");
			RoomView roomView = GlobalData.roomView;
			Cards beanCards = roomView.getBeanCards();
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			// The id is checked against the opponent first and then the local player; an id
			// matching neither changes nothing.
			if (pId.equals(roomView.getBeanEnemyPlayer().getId())) {
				// After a peng the claimer owes a discard rather than a draw, so the request flag
				// is cleared and the put flag set.
				roomView.getActor_enemyHandCard().setRequestCard(false);
				roomView.getActor_enemyHandCard().setNeedPutCard(true);
				enemyPengCard(false, pengCard, roomView, beanCards,
						beanEnemyCards);
			} else if (pId.equals(GlobalData.beanPlayer.getId())) {
				roomView.setIsRequestCard(false);
				roomView.setIsNeedPutCard(true);
				myPengCard(true, roomView, beanCards);
				// Ting choices are built only on the local branch and only after the peng state is
				// in place.
				operations(jsonObject, roomView);
			}
		}
	}

	// 操作提示
	private void operations(JSONObject jsonObject, RoomView roomView)
			throws JSONException {
		if (jsonObject.has("operations")) {
			GlobalData.roomView.getActor_myHandCards().setCanPut(true);

			JSONObject operationsJsonObject = jsonObject
					.getJSONObject("operations");
			Group grp_operation = new Group();

			// 听
			if (operationsJsonObject.has("10")
					&& !GlobalData.roomView.isTinging()) {
				Util.playSound(AssetsUse.soundComeOperate);
				List<Actor> listOperates = new ArrayList<Actor>();

				// 听
				tingCardOperations(roomView, operationsJsonObject,
						grp_operation, listOperates);

				// 取消
				CanelTingHintDialogActor canelTingHintDialogActor = new
						CanelTingHintDialogActor();
				grp_operation.addActor(canelTingHintDialogActor);
				listOperates.add(canelTingHintDialogActor);

				// 绑定 点击事件
				ClickListener listener = new RemoveClickedOperate(listOperates);
				for (Actor actor : listOperates) {
					actor.addListener(listener);
				}
			}

			GlobalData.roomView.getGrpOperateTemp().addActor(grp_operation);
		}
	}

	// 听牌
	private void tingCardOperations(RoomView roomView,
			JSONObject operationsJsonObject, Group grp_operation,
			List<Actor> listOperates) throws JSONException {
		Map<String, Map<String, Integer>> tingMap;
		JSONArray jsonArray = operationsJsonObject.getJSONArray("10");
		tingMap = new HashMap<String, Map<String, Integer>>();
		// Each array element is an object whose first key is a card to discard, mapping to an
		// object of waiting card to fan count; e.g. [{"X":{"Y":2,"Z":1}}] gives tingMap
		// {"X":{"Y":2,"Z":1}}. Only the first key of each element is read, and a repeated discard
		// card overwrites the earlier entry.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject cardObj = jsonArray.getJSONObject(i);
			String outCard = cardObj.names().getString(0);
			HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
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
		// Only the dialog's ting button, not the whole dialog, joins the click list.
		listOperates.add(tingHintDialogActor.getBtnTingCard());
	}

	/**
	 * 碰牌时自己处理
	 * 
	 * @param isMe
	 *            是否是我碰牌
	 * @param roomView
	 * @param beanCards
	 */
	private void myPengCard(boolean isMe, RoomView roomView, Cards beanCards) {

		// The hand is re-sorted because the peng has changed its contents.
		beanCards.setListHandCards(UtilTools.sortMajiang(beanCards
				.getListHandCards()));
		roomView.getActor_myHandCards().setCanPut(true);
		roomView.getActor_myHandCards().chooseCard();
		GlobalData.roomView.getBeanClock().showMyClock(null);
		commonShow(isMe, roomView);
	}

	/**
	 * 敌方碰牌时处理
	 * 
	 * @param isMe
	 *            是否是自己碰牌
	 * @param pengCard
	 *            用于碰牌显示
	 * @param roomView
	 * @param beanCards
	 * @param beanEnemyCards
	 */
	private void enemyPengCard(boolean isMe, String pengCard,
			RoomView roomView, Cards beanCards, Cards beanEnemyCards) {
		// The meld is stored as three copies of the claimed card under the key "peng".
		List<String> list_pengCard = new ArrayList<String>();
		// 三张同名卡牌
		list_pengCard.add(pengCard);
		list_pengCard.add(pengCard);
		list_pengCard.add(pengCard);

		Map<String, List<String>> hashMap = new HashMap<String, List<String>>();
		hashMap.put("peng", list_pengCard);

		beanEnemyCards.getListOperaCards().add(hashMap);
		// The claimed card is taken to be the last entry of the local discard list; an empty list
		// would throw here.
		beanCards
				.getListPutOutCards()
				.get(beanCards.getListPutOutCards().size() - 1).setOperaed(true);
		int handCardsCounts = beanEnemyCards.getHandCardsCounts();
		// Two cards leave the opponent's hand to join the claimed discard, e.g. a count of 13
		// becomes 11.
		beanEnemyCards.setHandCardsCounts(handCardsCounts - 2);
		commonShow(isMe, roomView);
	}

	private void commonShow(boolean isMe, RoomView roomView) {
		UtilAnime.showPeng(roomView.getGrpOperateTemp(), isMe);

		Random random = new Random();
		// One peng sound is picked uniformly at random from the sound array.
		Util.playSound(AssetsUse.soundPengs[random
				.nextInt(AssetsUse.soundPengs.length)]);

		// 刷新 牌局（ 隐藏操作过的<左右摇摆> 在 牌河里显示一初操作过的<暗牌>）
		roomView.getActor_putBothCards().start();

		// 刷新敌方手牌
		roomView.getActor_enemyHandCard().start();

		// 刷新敌方操作牌
		roomView.getActor_operaedCardActor().setVisible(true);
		roomView.getActor_operaedCardActor().start();
		roomView.getActor_putBothCards().start();
	}
}
