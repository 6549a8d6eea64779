/*
 * Applies a deal message to the current room and then starts the deal animations. The payload at
 * index 1 fills both players' Cards beans: dice counts, dealer id, my hand, scores, flower cards
 * and drawn replacement cards. It also sets the enemy's hand count and the global dice total.
 * Three scene2d action chains then fade out the prepare displays and slide in both message panels.
 * When my panel's slide ends, action 222 is sent and the dice animation starts with the optional
 * robossOperations object.
 */
package com.fendatia.executor;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.fendatia.bean.Cards;
import com.fendatia.bean.Player;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealCardsActionExecutor extends ActionExecutor {
	@Override
	public void execute(Action action) throws Exception {
		JSONArray jaData = action.jaData;
		// A JSON null in slot 1 ends the call before any room state or exit flag is touched.
		if (jaData.isNull(1)) {
			return;
		}
		JSONObject jaJsonObject = jaData.getJSONObject(1);
		final RoomView roomView = GlobalData.roomView;
		Cards myCards = roomView.getBeanCards();
		Cards enemyCards = roomView.getBeanEnemyCards();
		// Leaving is blocked before parsing, so it stays blocked even if a later getInt or
		// getString throws.
		roomView.getBeanRoomBaseMsg().setCanExitRoom(false);// 不让离开房间

		// diceCounts is keyed by player id; a missing id makes getInt throw, which aborts the rest
		// of the deal.
		JSONObject diceCountsJsonObject = jaJsonObject.getJSONObject("diceCounts");// 获取色子数
		enemyCards.setDiceCounts(diceCountsJsonObject.getInt(roomView
				.getBeanEnemyPlayer().getId()));
		myCards.setDiceCounts(diceCountsJsonObject
				.getInt(GlobalData.beanPlayer.getId()));

		roomView.setDealerId(jaJsonObject.getString("robossId"));

		setMyCards(jaJsonObject, myCards);// 获取自己牌的麻将

		setEnemyCards(jaJsonObject, roomView, enemyCards);

		// 获取色子动画数据用
		final JSONObject operateJsonObject;
		// robossOperations is optional; when absent, null is what UtilCmd.diceAnime receives once
		// the slide finishes.
		if (jaJsonObject.has("robossOperations")) {
			operateJsonObject = jaJsonObject.getJSONObject("robossOperations");
		} else {
			operateJsonObject = null;
		}

		// Read after setMyCards and setEnemyCards have stored both counts, e.g. 3 for me and 4 for
		// the enemy gives 7.
		GlobalData.diceCount = myCards.getDiceCounts()
				+ enemyCards.getDiceCounts();

		setFlower(jaJsonObject, roomView);// 设置鲜花
		// 以上是我或者对手获得的所有卡牌

		// 获取摸牌数据
		JSONArray buCardJsonArray = jaJsonObject.getJSONArray("buCard");
		// Ids are appended to whatever the list already holds; an empty buCard array adds nothing.
		for (int i = 0; i < buCardJsonArray.length(); i++) {
			// 摸到的补花，添加到buHuaGetCardsList里面
			String id = buCardJsonArray.getString(i);
			myCards.getListBuHuaGetCardsList().add(id);
		}

		// The three chains below run side by side, each starting with a 0.7 second fade-out.
		final EnemyMsgGroup beanEnemyMsg = roomView.getBeanEnemyMsg();
		final MyMsgGroup beanMyMsg = roomView.getBeanMyMsg();
		// 对手消息
		beanEnemyMsg.getPrepareShow().addAction(
				Actions.sequence(
						Actions.fadeOut(0.7f),
						Actions.run(new Runnable() {

							public void run() {
								// The instant fade-in restores full alpha for later reuse, and
								// hiding right after keeps the restore invisible.
								beanEnemyMsg.getPrepareShow().addAction(
										Actions.fadeIn(0));
								beanEnemyMsg.getPrepareShow().setVisible(false);
								beanEnemyMsg.getShow().setVisible(true);
								// The first moveTo has no duration, so the panel jumps to the
								// mirrored x (x 40 becomes -40) and then slides back to 40 over
								// 0.3 seconds. Both positions are read when this runnable runs.
								beanEnemyMsg.getShow().addAction(
										Actions.sequence(
												Actions.moveTo(
														-beanEnemyMsg.getShow()
																.getX(),
														beanEnemyMsg.getShow()
																.getY()),
												Actions.moveTo(
														beanEnemyMsg.getShow()
																.getX(),
														beanEnemyMsg.getShow()
																.getY(),
														0.3f),
												Actions.run(new Runnable() {

													public void run() {
													}
												})));
							}
						})));

		// 我的消息
		beanMyMsg.getPrepareShow().addAction(
				Actions.sequence(
						Actions.fadeOut(0.7f),
						Actions.run(new Runnable() {

							public void run() {
								beanMyMsg.getPrepareShow().addAction(
										Actions.fadeIn(0));
								beanMyMsg.getPrepareShow().setVisible(false);
								// Touch is disabled as well as visibility, so the hidden ready
								// button cannot react any more.
								beanMyMsg.getPrepareShow().setTouchable(
										Touchable.disabled);// 不能点击准备按钮
								beanMyMsg.getShow().setVisible(true);
								beanMyMsg.getShow().addAction(
										Actions.sequence(
												Actions.moveTo(
														-beanMyMsg.getShow()
																.getX(),
														beanMyMsg.getShow()
																.getY()),
												Actions.moveTo(
														beanMyMsg.getShow()
																.getX(),
														beanMyMsg.getShow()
																.getY(),
														0.3f),
												Actions.run(new Runnable() {

													public void run() {
														// Sending 222 only after my panel finishes its slide
														// means PrepareGameActionExecutor shows its doubling
														// hint after the deal animation.
														MgrAction
																.sendAction(new Action(
																		222));
														UtilCmd.diceAnime(operateJsonObject);
													}
												})));
							}
						})));

		// The shared prepare group fades out at the same pace and is then hidden, with its alpha
		// restored as the panels' is.
		roomView.getBeanPrepare().getShow().addAction(
				Actions.sequence(
						Actions.fadeOut(0.7f),
						Actions.run(new Runnable() {

							public void run() {
								roomView.getBeanPrepare().getShow()
										.addAction(Actions.fadeIn(0));
								roomView.getBeanPrepare().getShow()
										.setVisible(false);
							}
						})));
	}

	/**
	 * Appends each player's flower cards from playersFlowersCard. The key check is made on the
	 * outer deal object, not on playersFlowersCard, so a list grows only when the outer object has
	 * a key equal to that player's id.
	 */
	private void setFlower(JSONObject jaJsonObject, RoomView roomView)
			throws JSONException {
		JSONObject flowersJsonObject = jaJsonObject
				.getJSONObject("playersFlowersCard");// 获取对方的花牌
		Player myPlayer = GlobalData.beanPlayer;// 我的角色
		String myId = myPlayer.getId();
		Player enemyPlayer = roomView.getBeanEnemyPlayer();// 对手的角色
		String enemyId = enemyPlayer.getId();
		Cards myCards = GlobalData.roomView.getBeanCards();
		List<String> myflowerList = myCards.getListFlowerCards();// 自己获取的花牌
		Cards enemyCards = GlobalData.roomView.getBeanEnemyCards();
		List<String> enemyflowerList = enemyCards.getListFlowerCards();// 对方获取的花牌

		if (jaJsonObject.has(myId)) {// 我的鲜花
			JSONArray myflowerArray = flowersJsonObject.getJSONArray(myId);
			for (int i = 0; i < myflowerArray.length(); i++) {
				String mes = myflowerArray.getString(i);
				myflowerList.add(mes);
			}
		}
		if (jaJsonObject.has(enemyId)) {// 对方的鲜花
			JSONArray enemyflowerArray = flowersJsonObject.getJSONArray(enemyId);
			for (int j = 0; j < enemyflowerArray.length(); j++) {
				String mes = enemyflowerArray.getString(j);
				enemyflowerList.add(mes);
			}
		}
	}

	private void setEnemyCards(JSONObject jaJsonObject, RoomView roomView,
			Cards enemyCards) throws JSONException {
		if (jaJsonObject.getString("robossId").equals(
				GlobalData.beanPlayer.getId())) {
			enemyCards.setHandCardsCounts(13);
		} else {
			enemyCards.setHandCardsCounts(14);
		}
		JSONObject diceCountsJsonObject = jaJsonObject.getJSONObject("diceCounts");// 获取对手的色子数
		enemyCards.setDiceCounts(diceCountsJsonObject.getInt(roomView
				.getBeanEnemyPlayer().getId()));
		
		JSONObject flowerCardsCountsJsonObject = jaJsonObject
				.getJSONObject("playersFlowersCard");// 获取对手鲜花
		// Without an entry for the enemy id, its flower list is left as it was.
		if (flowerCardsCountsJsonObject
				.has((roomView.getBeanEnemyPlayer().getId()))) {
			JSONArray flowerCardsArray = flowerCardsCountsJsonObject
					.getJSONArray(roomView.getBeanEnemyPlayer().getId());
			for (int i = 0; i < flowerCardsArray.length(); i++) {
				enemyCards.getListFlowerCards().add(
						flowerCardsArray.getString(i));
			}
		}
	}

	/**
	 * Fills my Cards bean from the payload: qfen, the hand from putCard, mfen, flower cards under
	 * my id, and my dice count. A missing qfen, putCard or mfen throws JSONException.
	 */
	private void setMyCards(JSONObject jaJsonObject, Cards myCards)
			throws JSONException {
		myCards.setQfen(jaJsonObject.getInt("qfen"));// 获取前分
		// A new list replaces the previous hand instead of merging with it; the order of putCard
		// is kept.
		List<String> myHandCards = new ArrayList<String>();
		JSONArray cardsArray = jaJsonObject.getJSONArray("putCard");// 获取麻将牌
		for (int i = 0; i < cardsArray.length(); i++) {
			myHandCards.add(cardsArray.getString(i));
		}
		myCards.setListHandCards(myHandCards);// 配上自己的主要麻将牌
		myCards.setMfen(jaJsonObject.getInt("mfen"));// 获取现分
		JSONObject flowerCardsCountsJsonObject = jaJsonObject
				.getJSONObject("playersFlowersCard");
		if (flowerCardsCountsJsonObject.has(GlobalData.beanPlayer.getId())) {// 一开始自己获得有鲜花
			JSONArray flowerCardsArray = flowerCardsCountsJsonObject
					.getJSONArray(GlobalData.beanPlayer.getId());// 获取自己鲜花
			for (int i = 0; i < flowerCardsArray.length(); i++) {
				myCards.getListFlowerCards().add(flowerCardsArray.getString(i));
			}
		}
		JSONObject diceCountsJsonObject = jaJsonObject.getJSONObject("diceCounts");// 获取自己的色子数
		myCards.setDiceCounts(diceCountsJsonObject.getInt(GlobalData.beanPlayer
				.getId()));
	}

}
