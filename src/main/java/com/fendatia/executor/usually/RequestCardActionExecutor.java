/*
 * Handles a card-draw message whose JSON object at index 1 of the action data gives who drew, the
 * card and any flower cards. It updates the wall count and sounds, then sends the enemy or own
 * hand state through the matching path. An enemy draw only raises the enemy hand count and shows
 * its flowers. An own draw adds the card to the hand, then takes one of three paths: an immediate
 * discard when isAppearDianPao is set, a locked, delayed chooseCard in auto-play, or hint buttons
 * for win, ting and kong after a 0.5 second delay. The hasHuInTing field persists between draws
 * and stops the timed discard in ting state once a win option has appeared.
 */
package com.fendatia.executor.usually;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.actor.operate.AgangHintDialogActor;
import com.fendatia.actor.operate.HuHintDialogActor;
import com.fendatia.actor.operate.MgangHintDialogActor;
import com.fendatia.actor.operate.TingHintDialogActor;
import com.fendatia.actor.tools.CanelTingHintDialogActor;
import com.fendatia.bean.Cards;
import com.fendatia.bean.Player;
import com.fendatia.bean.RemoveClickedOperate;
import com.fendatia.group.MyHandCard;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Task;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;
import com.fendatia.view.room.RoomBaseMsgGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestCardActionExecutor extends ActionExecutor {
	/**
	 * Set true when a win option arrives while the room is in ting state, after which
	 * tingCardZiDong schedules no timed discard; inside this class only the setter clears it.
	 */
	private boolean hasHuInTing = false;

	/**
	 * 摸牌请求解析执行 请求参数:{"pId":什么人摸牌,"card":摸什么牌,"flowers":[]}
	 */
	@Override
	public void execute(Action action) throws Exception {
		// Element 1 of the action data holds the draw payload; no other element is read here.
		JSONObject jsonObject = action.jaData.getJSONObject(1);

		RoomView roomView = GlobalData.roomView;

		Player beanEnemyPlayer = roomView.getBeanEnemyPlayer();
		Cards beanEnemyCards = roomView.getBeanEnemyCards();
		Cards beanCards = roomView.getBeanCards();

		// Without pId the id stays empty, and the draw is handled as the local player's unless
		// that matches the enemy id.
		String id = "";
		if (jsonObject.has("pId")) {
			id = jsonObject.getString("pId");
		}
		// flowers is read without a has check, so a payload lacking it throws JSONException before
		// the wall count is touched.
		JSONArray flowersJsonArray = jsonObject.getJSONArray("flowers");

		// The wall count drops by one per flower below and by one more at the end for the drawn
		// card, e.g. 50 with two flowers becomes 48, then 47.
		RoomBaseMsgGroup beanRoomBaseMsg = roomView.getBeanRoomBaseMsg();
		/**
		 * 根据摸牌请求，修正服务器牌堆（牌桌上牌堆）张数，如果摸出的单子有花牌，则多摸几张补花
		 */
		beanRoomBaseMsg.setServerCardCount(beanRoomBaseMsg.getServerCardCount() - flowersJsonArray.length());

		/**
		 * 播放多张补花的声音 保障多张补花，还能播放补花声音
		 */
		for (int i = 0; i < flowersJsonArray.length(); i++) {
			// One sound per flower, so two flowers play it twice.
			Util.playSound(AssetsUse.soundGetHuanPai);
		}

		/** 如果是对方 */
		if (id.equals(beanEnemyPlayer.getId())) {
			enemyRequestCard(jsonObject, roomView, beanEnemyCards);
		} else {
			// On the own-draw path the clock is switched to this player before the hand is
			// updated, and the draw sound plays after.
			roomView.getBeanClock().showMyClock(null);
			myRequestCard(jsonObject, roomView, beanCards);
			Util.playSound(AssetsUse.soundGetCard);
		}

		// 麻将剩余牌数量-1
		beanRoomBaseMsg.setServerCardCount(beanRoomBaseMsg.getServerCardCount() - 1);
	}

	/**
	 * Called only from the delayed runnable of an own draw outside auto-play; builds the operation
	 * buttons from "operations" or falls back to tingCardZiDong.
	 */
	private void operations(JSONObject jsonObject, RoomView roomView) throws JSONException {

		// org.json returns null from names() on an empty object, so both a missing and an empty
		// "operations" go to tingCardZiDong.
		if (!(jsonObject.has("operations") && jsonObject.getJSONObject("operations").names() != null)) {
			tingCardZiDong(jsonObject);
			return;
		}

		Util.playSound(AssetsUse.soundComeOperate);
		roomView.getGrpOperateTemp().setVisible(true);

		// Discarding stays off while hints are showing; only the ting branch turns it back on.
		roomView.getActor_myHandCards().setCanPut(false);

		JSONObject operationsJsonObject = jsonObject.getJSONObject("operations");
		Group grp_operation = new Group();

		/** 有胡操作 */
		if (operationsJsonObject.has("11")) {

			// Recording a win seen during ting keeps tingCardZiDong from sending the timed discard
			// on later draws.
			if (GlobalData.roomView.isTinging()) {
				hasHuInTing = true;
			}

			JSONObject tempJsonObject = operationsJsonObject.getJSONObject("11");
			// 服务器为了给出此牌胡牌的番型，而多传过来的字段
			int multiple = 1;
			if (tempJsonObject.has("multiple")) {
				multiple = tempJsonObject.getInt("multiple");
			}

			// 复杂操作只需要从服务器获得摸进来的牌即可
			String card = jsonObject.getString("card");
			HuHintDialogActor huCardActor = new HuHintDialogActor();

			// The win branch returns here, so ting or kong options in the same payload get no
			// buttons.
			huCardActor.start(card, multiple, false);
			roomView.getGrpOperateTemp().addActor(huCardActor);
			
			// 如果胡牌，到此结束。
			return;
		}

		// 刷新状态，拥有杠和暗杠和碰杠 时，是不能出牌的。
		roomView.getActor_myHandCards().setCanPut(false);

		// Each added button takes the next slot, so ting, concealed kong and kong together sit at
		// positions 2, 3 and 4.
		int index = 2;
		List<Actor> listOperates = new ArrayList<Actor>();
		/** 有报听操作，并且不是听牌状态 */
		if (operationsJsonObject.has("10") && !GlobalData.roomView.isTinging()) {

			// 如果有报听操作，则在进入提示报听后，应该设置能打牌
			roomView.getActor_myHandCards().setCanPut(true);

			// {"10": [
			// {
			// "51":{
			// "41": 4,
			// "21": 4
			// }
			// },
			// {
			// "52":{
			// "41": 3,
			// "21": 4
			// }
			// }]
			// }
			JSONArray jsonArray = operationsJsonObject.getJSONArray("10");

			// Maps each discard candidate to its winning cards and counts, e.g. "51" to
			// {"41":4,"21":4} from the sample above.
			Map<String, Map<String, Integer>> tingMap = new HashMap<String, Map<String, Integer>>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject cardObj = jsonArray.getJSONObject(i);
				// Only the first key of each array entry is taken as the discard card.
				String outCard = cardObj.names().getString(0);
				HashMap<String, Integer> hashMap = new HashMap<String, Integer>();

				JSONObject jsonObjects = cardObj.getJSONObject(outCard);
				for (int j = 0; j < jsonObjects.names().length(); j++) {
					String buCard = jsonObjects.names().getString(j);
					hashMap.put(buCard, jsonObjects.getInt(buCard));
				}
				tingMap.put(outCard, hashMap);
			}

			// 刷新状态，拥有报听
			roomView.getActor_myHandCards().setCanPut(true);
			roomView.getActor_myHandCards().setHasTing(true);

			TingHintDialogActor tingHintDialogActor = new TingHintDialogActor();
			tingHintDialogActor.start(tingMap);

			tingHintDialogActor.setButtonPositionX(index++);
			// 总操作组类添加有听
			grp_operation.addActor(tingHintDialogActor);
			// For ting only its button gets the shared click listener, while the kong hints
			// register the whole actor.
			listOperates.add(tingHintDialogActor.getBtnTingCard());
		}

		// {"9":"19"} 有暗杠操作
		if (operationsJsonObject.has("9")) {
			// org.json getInt also accepts a numeric string such as "19", which cardIntToCode then
			// turns into a card code.
			String agangCard = UtilTools.cardIntToCode(operationsJsonObject.getInt("9"));
			// 暗杠hint的actor
			AgangHintDialogActor agangHintDialogActor = new AgangHintDialogActor();
			agangHintDialogActor.start(agangCard);

			agangHintDialogActor.setButtonPositionX(index++);
			// 总操作组类添加暗杠
			grp_operation.addActor(agangHintDialogActor);
			// 操作砖放在组类里
			listOperates.add(agangHintDialogActor);
		}

		// {"8":"54" }有杠操作
		if (operationsJsonObject.has("8")) {
			String mgangCard = UtilTools.cardIntToCode(operationsJsonObject.getInt("8"));
			MgangHintDialogActor mgangHintDialogActor = new MgangHintDialogActor();
			mgangHintDialogActor.start(mgangCard);

			mgangHintDialogActor.setButtonPositionX(index++);
			// 总操作组类添加杠
			grp_operation.addActor(mgangHintDialogActor);
			// 操作砖放在组类里
			listOperates.add(mgangHintDialogActor);

		}

		/** 有操作，则显示取消报听按钮。没有操作，则不显示取消报听按钮 */
		if (operationsJsonObject.names().length() > 0) {
			// A cancel button is always added, and it and every option share one
			// RemoveClickedOperate listener built over the same list.
			CanelTingHintDialogActor canelTing = new CanelTingHintDialogActor();
			grp_operation.addActor(canelTing);
			listOperates.add(canelTing);

			ClickListener clickListener = new RemoveClickedOperate(listOperates);

			for (Actor actor : listOperates) {
				actor.addListener(clickListener);
			}

			roomView.getGrpOperateTemp().addActor(grp_operation);

		} else {
			tingCardZiDong(jsonObject);
		}
	}

	/**
	 * In ting state manual discarding is disabled and, unless a win option was seen, a timer sends
	 * outOneCard for the drawn card after PUTCARD_TIME_IN_TING; otherwise discarding is enabled.
	 */
	private void tingCardZiDong(JSONObject jsonObject) {
		if (GlobalData.roomView.isTinging()) {
			GlobalData.roomView.getActor_myHandCards().setCanPut(false);

			GlobalData.roomView.getActor_myHandCards().setVisible(true);

			if (!hasHuInTing) {
				GlobalData.mainScreen.getTimer().addTask(new Task(GlobalData.PUTCARD_TIME_IN_TING) {
					@Override
					public void doTask() {
						super.doTask();
						// If card is missing, the stack trace is printed and no discard is sent.
						try {
							UtilCmd.outOneCard(jsonObject.getString("card"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

		} else {
			GlobalData.roomView.getActor_myHandCards().setCanPut(true);
		}
	}

	/** 请求：谁，摸什么，补花 */
	private void enemyRequestCard(JSONObject jsonObject, RoomView roomView, Cards beanEnemyCards) throws JSONException {
		/** 显示对方手边牌 */
		roomView.getActor_enemyHandCard().setRequestCard(true);

		// 记录摸出来的花牌，通过亮花显示
		JSONArray temp = jsonObject.getJSONArray("flowers");
		// The enemy hand count grows by one for the drawn card; flowers only go into the displayed
		// flower list.
		beanEnemyCards.setHandCardsCounts(beanEnemyCards.getHandCardsCounts() + 1);

		if (temp.length() > 0) {
			for (int i = 0; i < temp.length(); i++) {
				// 记录花牌数组
				beanEnemyCards.getListFlowerCards().add(temp.getString(i));
			}
		}
		EnemyMsgGroup beanEnemyMsg = roomView.getBeanEnemyMsg();
		// The whole accumulated flower list is passed each time, not just this draw's flowers.
		beanEnemyMsg.showFlowersLight(beanEnemyCards.getListFlowerCards());
		roomView.getActor_enemyHandCard().start();
	}

	/** 请求：我，摸什么，补花 */
	private void myRequestCard(final JSONObject jsonObject, final RoomView roomView, Cards beanCards)
			throws JSONException {
		TingHintDialogActor.isFirstTing = true;

		roomView.setIsRequestCard(true);

		// 摸进来的牌
		String card = jsonObject.getString("card");

		// The drawn card is appended to the hand list before chooseCard runs on any path.
		beanCards.getListHandCards().add(card);

		// 摸进来的花牌
		JSONArray temp = jsonObject.getJSONArray("flowers");
		if (temp.length() > 0) {
			for (int i = 0; i < temp.length(); i++) {
				beanCards.getListFlowerCards().add(temp.getString(i));
			}
		}
		MyMsgGroup beanMyMsg = roomView.getBeanMyMsg();
		beanMyMsg.showFlowersLight(beanCards.getListFlowerCards());

		// 判断是否是点炮胡的pass功能，就把出牌操作再次隐藏
		if (roomView.isAppearDianPao()) {
			roomView.setIsRequestCard(true);
			GlobalData.roomView.getActor_myHandCards().chooseCard();
			MgrAction.lock();
			System.out.println(
					"-------------点炮胡出现了，不胡加倍。摸牌后，直接出牌的-------------将在0.8f秒后出牌------------");

			roomView.getShow().addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
				public void run() {
					MgrAction.unlock();
					GlobalData.roomView.getActor_myHandCards().setCanPut(true);
					GlobalData.roomView.setAppearDianPao(false);
				}
			})));
		} else {// 否则正常出牌流程
			roomView.getActor_myHandCards().chooseCard();

			// 不是托管的时候，进行按照规则给出操作
			if (!roomView.getBeanOther().isMandate()) {
				MyHandCard actor_myHandCards = roomView.getActor_myHandCards();
				// 延迟0.5f秒后出牌
				actor_myHandCards.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {

					public void run() {
						actor_myHandCards.setCanPut(true);
						// 出牌期间正常摸牌处理，如果摸牌是无操作状态的
						try {
							operations(jsonObject, roomView);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				})));
			} else {// 托管的时候，给出无操作的时候，直接出牌

				// 延迟后出牌
				MgrAction.lock();
				System.out.println(
						"-------------在托管中，我在锁定摸牌后的信息直接出牌处理，无摸牌渲染-------------将在0.8f秒后出牌------------");
				roomView.getShow().addAction(Actions.sequence(Actions.delay(GlobalData.PUTCARD_TIME_IN_TING),
						Actions.run(new Runnable() {
							public void run() {
								MgrAction.unlock();
								GlobalData.roomView.getActor_myHandCards().setCanPut(false);
								GlobalData.roomView.getActor_myHandCards().setVisible(true);
								GlobalData.roomView.getActor_myHandCards().chooseCard();
							}
						})));
			}
		}
	}

	public boolean isHasHuInTing() {
		return hasHuInTing;
	}

	public void setHasHuInTing(boolean hasHuInTing) {
		this.hasHuInTing = hasHuInTing;
	}
}
