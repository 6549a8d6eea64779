/*
 * Rebuilds a two-player room after a reconnect from the state object in the action's second
 * element. The payload's per-player card detail, keyed by player id, is first loaded into the
 * Cards beans, and the hand, operated-card and discard actors are then started so they draw from
 * those beans. Later steps set up the turn clock, ting markers, mandate, base numbers and dice
 * images. Order matters: the hand is sorted only after the beans are filled, and the mandate step
 * runs after the clock so that it can override the clock's play permission.
 */
package com.fendatia.executor.special;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.bean.Player;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.ClockGroup;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;
import com.fendatia.view.room.OtherGroup;
import com.fendatia.view.room.RoomBaseMsgGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 断线重连命令处理器
 *
 */
public class BreakLineReconnectionActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {
		// Without a state object at index 1, the whole restore is skipped and the room is left
		// unchanged.
		if (!action.jaData.isNull(1)) {
			RoomView roomView = GlobalData.roomView;
			roomView.getBeanPrepare().hide();
			Player beanEnemyPlayer = roomView.getBeanEnemyPlayer();
			Player beanPlayer = GlobalData.beanPlayer;
			Cards beanEnemyCards = roomView.getBeanEnemyCards();
			Cards beanCards = roomView.getBeanCards();
			JSONObject jsonObject = action.jaData.getJSONObject(1);
			// -------------------------两边的牌数据-------------------------
			JSONObject jsonObjectAllCards = jsonObject.getJSONObject("allCardDetail");
			// Both card-detail objects are looked up by player id, so a payload missing either id
			// makes getJSONObject throw, and the restore stops at this point.
			JSONObject jsonObjectEnemyCards = jsonObjectAllCards.getJSONObject(beanEnemyPlayer.getId());
			JSONObject jsonObjectMyCards = jsonObjectAllCards.getJSONObject(beanPlayer.getId());
			// -------------------------当前财神-------------------------
			String robossId = jsonObject.getString("robossId");
			GlobalData.roomView.setDealerId(robossId);
			// -------------------------设置两边的beanCards-------------------------
			setBothBeans(beanEnemyCards, beanCards, jsonObjectEnemyCards, jsonObjectMyCards);
			// -------------------------谁出牌-------------------------
			setWhoRequestsCard(roomView, beanPlayer, jsonObject);
			showBothHandCards(roomView);
			// -------------------------显示两边操作牌信息-------------------------
			showBothOperateCards(roomView);
			// ------------------------显示两边放牌------------------------
			showBothPutCards(roomView);
			// ------------------------显示可摸牌栈------------------------
			showNumData(roomView, beanEnemyCards, beanCards, jsonObject);
			// -------------------------听牌提示-------------------------
			showBothTingHint(roomView, jsonObject);
			// -------------------------展示如果不胡牌的番数-------------------------
			showNoHuMultiple(jsonObject);
			// -------------------------设置是否为别人出牌（谁在操作）-------------------------
			showClock(roomView, beanEnemyPlayer, beanPlayer, jsonObject);
			// ----------------------设置是否开启托管------------------------
			showMandate(roomView, jsonObject);
			// ----------------------显示其它一些数据信息------------------------
			showOther(roomView, jsonObject);
			// ----------------------显示掷的色子------------------------
			JSONObject diceJsonObject = jsonObject.getJSONObject("diceAll");
			// Dice values in the payload start at 1 while the atlas array starts at 0, so a roll
			// of 6 selects roomDiceARS[5].
			int mdice = diceJsonObject.getInt(beanPlayer.getId()) - 1;
			TextureAtlas.AtlasRegion mtexture = AssetsUse.RoomScreen.roomDiceARS[mdice];
			MyMsgGroup beanMyMsg = GlobalData.roomView.getBeanMyMsg();
			beanMyMsg.setImgDice(mtexture);
			
			int edice = diceJsonObject.getInt(beanEnemyPlayer.getId()) - 1;
			TextureAtlas.AtlasRegion etexture = AssetsUse.RoomScreen.roomDiceARS[edice];
			EnemyMsgGroup beanEnemyMsg = GlobalData.roomView.getBeanEnemyMsg();
			beanEnemyMsg.setImgDice(etexture);
			// Only a strictly higher roll marks this side; on a tie such as 3 against 3, the enemy
			// side gets the mark.
			if (mdice > edice) {
				beanMyMsg.setImgMzj();
			} else {
				beanEnemyMsg.setImgEzj();
			}
			beanMyMsg.getShow().setVisible(true);
			beanMyMsg.getPrepareShow().setVisible(false);
			beanEnemyMsg.getShow().setVisible(true);
			beanEnemyMsg.getPrepareShow().setVisible(false);
		}
	}

	/**
	 * 设置是否为别人出牌（谁在操作）
	 * 
	 * @param roomView
	 * @param beanPlayer
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void setWhoRequestsCard(RoomView roomView, Player beanPlayer, JSONObject jsonObject) throws JSONException {
		// Any playing id other than this player's flags the enemy hand as the one to draw.
		if (jsonObject.getString("playing").equals(beanPlayer.getId())) {
			roomView.setIsRequestCard(true);
		} else {
			roomView.getActor_enemyHandCard().setRequestCard(true);
		}
	}

	private void showClock(RoomView roomView, Player beanEnemyPlayer, Player beanPlayer, JSONObject jsonObject)
			throws JSONException {
		ClockGroup beanClock = roomView.getBeanClock();
		String time = jsonObject.getString("operRemainTime");
		// If playing matches neither player, no clock is shown and the hand's play permission
		// keeps its current value.
		if (jsonObject.getString("playing").equals(beanEnemyPlayer.getId())) {
			// 敌方操作
			beanClock.showEnemyClock(time);
			roomView.getActor_myHandCards().setCanPut(false);
		} else if (jsonObject.getString("playing").equals(beanPlayer.getId())) {
			// 己方可操作
			beanClock.showMyClock(time);
			roomView.getActor_myHandCards().setCanPut(true);
		}
	}

	// ************************私有函数段*****************************
	/**
	 * 展示如果不胡牌的番数
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void showNoHuMultiple(JSONObject jsonObject) throws JSONException {
		int multiple = jsonObject.getInt("playerMultiple");
		// A multiple of 1 or less shows nothing; a value such as 2 is shown as the text "2".
		if (multiple > 1) {
			GlobalData.roomView.getBeanMyMsg().setNoHuDouble(multiple + "");
		}
	}

	/**
	 * 设置是否开启托管
	 * 
	 * @param roomView
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void showMandate(RoomView roomView, JSONObject jsonObject) throws JSONException {
		// Mandate is restored only when this player has not broadcast ting. Since this runs after
		// showClock, it turns off the canPut that showClock may have just turned on.
		if (jsonObject.getBoolean("isMandate") && !jsonObject.getBoolean("isBroadTing")) {
			roomView.getBeanOther().setMandate(true);
			roomView.getActor_myHandCards().setCanPut(false);
			System.out.println("我托管进入托管");
		}
	}

	/**
	 * 听牌提示
	 * 
	 * @param roomView
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void showBothTingHint(RoomView roomView, JSONObject jsonObject) throws JSONException {
		OtherGroup beanOther = roomView.getBeanOther();
		if (jsonObject.getBoolean("isBroadTing"))
			beanOther.displayMyTing();
		if (jsonObject.getBoolean("anotherIsBroadTing"))
			beanOther.displayEnemyTing();
	}

	/**
	 * 显示可摸牌栈
	 */
	private void showNumData(RoomView roomView, Cards beanEnemyCards, Cards beanCards, JSONObject jsonObject)
			throws JSONException {

		// diceCount is kept in shared GlobalData for other code to read; the remaining draw-pile
		// count goes to the room panel.
		GlobalData.diceCount = jsonObject.getInt("diceCount");
		RoomBaseMsgGroup beanRoomBaseMsg = roomView.getBeanRoomBaseMsg();
		beanRoomBaseMsg.setServerCardCount(jsonObject.getInt("remainCardCount"));
		beanRoomBaseMsg.getShow().setVisible(true);
	}

	/**
	 * 显示两边放牌
	 */
	private void showBothPutCards(RoomView roomView) {
		roomView.getActor_putBothCards().setVisible(true);
		roomView.getActor_putBothCards().start();
	}

	/**
	 * 显示两边操作牌
	 */
	private void showBothOperateCards(RoomView roomView) {
		roomView.getActor_operaedCardActor().setVisible(true);
		roomView.getActor_operaedCardActor().start();
	}

	/**
	 * 手牌的显示
	 */
	private void showBothHandCards(RoomView roomView) {
		roomView.getActor_myHandCards().setVisible(true);
		// Sorting has to happen after setMyBeanMsg has appended the hand cards; the sorted list
		// replaces the bean's list before chooseCard runs.
		roomView.getBeanCards().setListHandCards(UtilTools.sortMajiang(roomView.getBeanCards().getListHandCards()));
		roomView.getActor_myHandCards().chooseCard();
		roomView.getActor_enemyHandCard().setVisible(true);
		roomView.getActor_enemyHandCard().start();
	}
	/**
	 * -------其它数据显示--------
	 * 
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void showOther(RoomView roomView, JSONObject jsonObject) throws JSONException {
		JSONObject doubleOperationDetail = jsonObject.getJSONObject("doubleOperationDetail");
		String myId = GlobalData.beanPlayer.getId();
		JSONObject myJsonObject = doubleOperationDetail.getJSONObject(myId);
		String enemyId = GlobalData.roomView.getBeanEnemyPlayer().getId();
		JSONObject enemyJsonObject = doubleOperationDetail.getJSONObject(enemyId);
		JSONObject baseJsonObject = jsonObject.getJSONObject("base");
		int myBase;
		// A base missing for either id falls back to a fixed placeholder number instead of
		// throwing, unlike most other keys read here.
		if (baseJsonObject.has(myId)) {
			myBase = baseJsonObject.getInt(myId);
		} else{
			myBase = 1111111;
		}
		int enemyBase = baseJsonObject.has(enemyId) ? baseJsonObject.getInt(enemyId) : 22222222;
		myBase(roomView, jsonObject, myJsonObject, myBase);
		enemyBase(roomView, enemyJsonObject, enemyBase);
	}

	/**
	 * 敌方Base
	 * 
	 * @param enemyJsonObject
	 * @param enemyBase
	 * @throws JSONException
	 */
	private void enemyBase(RoomView roomView, JSONObject enemyJsonObject, int enemyBase) throws JSONException {
		// isDouble is optional and defaults to false, while isMQQ and isZMH must be present or
		// getBoolean throws.
		boolean isDouble = false;
		if (enemyJsonObject.has("isDouble")) {
			isDouble = enemyJsonObject.getBoolean("isDouble");
		}
		boolean isMQ = enemyJsonObject.getBoolean("isMQQ");
		boolean isZMH = enemyJsonObject.getBoolean("isZMH");
		EnemyMsgGroup beanEnemyMsg = roomView.getBeanEnemyMsg();
		beanEnemyMsg.setBQMisLight(isDouble, isMQ, isZMH);
		// A doubled base is shown as twice the value, so a base of 5 displays as "10".
		if (isDouble) {
			beanEnemyMsg.setBaseNumDouble(enemyBase * 2 + "");
		} else {
			beanEnemyMsg.setBaseNumDouble(enemyBase + "");
		}
	}
	 
	/**
	 * 本方 Base 数据
	 * 
	 * @param jsonObject
	 * @param myJsonObject
	 * @param myBase
	 * @throws JSONException
	 */
	private void myBase(RoomView roomView, JSONObject jsonObject, JSONObject myJsonObject, int myBase) throws JSONException {
		boolean isDouble = false;
		int noRoomBase = -1111;
		RoomBaseMsgGroup beanRoomBaseMsg = roomView.getBeanRoomBaseMsg();
		// Leaving the room is disabled as soon as the game state has been restored.
		beanRoomBaseMsg.setCanExitRoom(false);
		if (myJsonObject.has("isDouble")) {
			isDouble = myJsonObject.getBoolean("isDouble");
		}
		boolean isMQ = myJsonObject.getBoolean("isMQQ");
		boolean isZMH = myJsonObject.getBoolean("isZMH");
		roomView.getBeanMyMsg().setBQMisLight(isDouble, isMQ, isZMH);
		// Both branches read roomBase the same way; only myBase differs. When roomBase is absent,
		// -1111 is stored and shown on the room panel.
		if (isDouble) {
			GlobalData.myBase = myBase * 2;
			GlobalData.roomBase = jsonObject.has("roomBase") ? jsonObject.getInt("roomBase") : noRoomBase;
		} else {
			GlobalData.myBase = myBase;
			GlobalData.roomBase = jsonObject.has("roomBase") ? jsonObject.getInt("roomBase") : noRoomBase;
		}
		beanRoomBaseMsg.setRoomBaseNum(GlobalData.roomBase + "");
		roomView.getBeanMyMsg().setBaseNumDouble(GlobalData.myBase + "");
	}

	/**
	 * 设置两边人的卡牌数据
	 */
	private void setBothBeans(Cards beanEnemyCards, Cards beanCards, JSONObject jsonObjectEnemyCards, JSONObject jsonObjectMyCards) throws JSONException {
		setEnemyBeanMsg(beanEnemyCards, jsonObjectEnemyCards);
		setMyBeanMsg(beanCards, jsonObjectMyCards);
	}

	/**
	 * 设置敌方Bean数据
	 */
	private void setEnemyBeanMsg(Cards beanEnemyCards, JSONObject jsonObjectEnemyCards) throws JSONException {
		JSONArray jsonArrayAngang = jsonObjectEnemyCards.getJSONArray("angan");
		JSONArray jsonArrayMgang = jsonObjectEnemyCards.getJSONArray("mgan");
		JSONArray jsonArrayEat = jsonObjectEnemyCards.getJSONArray("eat");
		JSONArray jsonArrayPeng = jsonObjectEnemyCards.getJSONArray("peng");
		JSONArray jsonArrayFlowers = jsonObjectEnemyCards.getJSONArray("flowers");
		JSONArray jsonArrayPutCards = jsonObjectEnemyCards.getJSONArray("discards");
		beanEnemyCards.setHandCardsCounts(jsonObjectEnemyCards.getInt("cardSize"));
		setOperateAndFlowerAndPutCards(beanEnemyCards, jsonArrayAngang, jsonArrayMgang, jsonArrayEat, jsonArrayPeng, jsonArrayFlowers, jsonArrayPutCards,false);
	}

	/**
	 * 设置我方Bean数据
	 */
	private void setMyBeanMsg(Cards beanCards, JSONObject jsonObjectMyCards) throws JSONException {
		JSONArray jsonArrayAngang = jsonObjectMyCards.getJSONArray("angan");
		JSONArray jsonArrayMgang = jsonObjectMyCards.getJSONArray("mgan");
		JSONArray jsonArrayEat = jsonObjectMyCards.getJSONArray("eat");
		JSONArray jsonArrayPeng = jsonObjectMyCards.getJSONArray("peng");
		JSONArray jsonArrayFlowers = jsonObjectMyCards.getJSONArray("flowers");
		JSONArray jsonArrayPutCards = jsonObjectMyCards.getJSONArray("discards");
		JSONArray jsonArrayHandCards = jsonObjectMyCards.getJSONArray("card");
		// Hand cards are kept as the payload's strings and appended to whatever the bean's list
		// already holds.
		for (int i = 0; i < jsonArrayHandCards.length(); i++) {
			beanCards.getListHandCards().add(jsonArrayHandCards.getString(i));
		}
		setOperateAndFlowerAndPutCards(beanCards, jsonArrayAngang, jsonArrayMgang, jsonArrayEat, jsonArrayPeng, jsonArrayFlowers, jsonArrayPutCards,true);
	}

	/**
	 * bean中操作牌 暗杠 明杠 吃牌 碰,花牌,放牌的设置
	 */
	private void setOperateAndFlowerAndPutCards(Cards cardsBean, JSONArray jsonArrayAngang, JSONArray jsonArrayMgang, JSONArray jsonArrayEat,
			JSONArray jsonArrayPeng, JSONArray jsonArrayFlowers, JSONArray jsonArrayPutCards,boolean isMy) throws JSONException {
		int index;
		for (index = 0; index < jsonArrayAngang.length(); index++) {
			// Each concealed kong is stored as four copies of its converted code, under the map
			// key "agang" rather than the payload's key "angan".
			String card = UtilTools.cardIntToCode(jsonArrayAngang.getInt(index));
			/** 初始化一个集合列表 */
			List<String> list = new ArrayList<String>();
			Map<String, List<String>> hashMap = new HashMap<String, List<String>>();

			list.add(card);
			list.add(card);
			list.add(card);
			list.add(card);
			hashMap.put("agang", list);
			// Every group is a single-entry map keyed by its kind. Groups are appended to one
			// shared list in the order concealed kongs, exposed kongs, eats, then pengs.
			cardsBean.getListOperaCards().add(hashMap);
		}
		for (index = 0; index < jsonArrayMgang.length(); index++) {
			String minggang = UtilTools.cardIntToCode(jsonArrayMgang.getInt(index));
				/** 初始化一个集合列表 */
			List<String> list = new ArrayList<String>();
			list.add(minggang);
			list.add(minggang);
			list.add(minggang);
			list.add(minggang);
			HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();
			hashMap.put("mgang", list);
			cardsBean.getListOperaCards().add(hashMap);
		}
		for (int pos = 0; pos < jsonArrayEat.length(); pos++) {
			List<String> temp = new ArrayList<>();
			JSONArray jary1 = jsonArrayEat.getJSONArray(pos);
			for(index=0;index<jary1.length();index++){
				// Unlike the other groups, eat cards skip cardIntToCode; each one is stored as its
				// integer followed by "t", so 5 becomes "5t".
				temp.add(jary1.getInt(index)+"t");
			}
			HashMap<String, List<String>> hashMap = new HashMap<>();
			hashMap.put("eat", temp);
			cardsBean.getListOperaCards().add(hashMap);
		}
		for (index = 0; index < jsonArrayPeng.length(); index++) {
			/** 初始化一个集合列表 */
			String pengCard = UtilTools.cardIntToCode(jsonArrayPeng.getInt(index));
			List<String> list = new ArrayList<>();
			list.add(pengCard);
			list.add(pengCard);
			list.add(pengCard);
			list.add(pengCard);
			HashMap<String, List<String>> hashMap = new HashMap<String, List<String>>();
			hashMap.put("peng", list);
			cardsBean.getListOperaCards().add(hashMap);
		}
		// 花
		List<String> listFlowerCards = cardsBean.getListFlowerCards();
		for (int pos = 0; pos < jsonArrayFlowers.length(); pos++) {
			// Flower cards are appended as raw strings, and the whole list is then passed to the
			// matching side's message group to light up.
			listFlowerCards.add(jsonArrayFlowers.getString(pos));
		}
		RoomView roomView = GlobalData.roomView;
		if(isMy){
			roomView.getBeanMyMsg().showFlowersLight(listFlowerCards);
		}else{
			roomView.getBeanEnemyMsg().showFlowersLight(listFlowerCards);
		}
		// -----------放牌------------
		for (int pos = 0; pos < jsonArrayPutCards.length(); pos++) {
			// Each discard is wrapped in an OutCards with false as its flag.
			cardsBean.getListPutOutCards().add(new OutCards(jsonArrayPutCards.getString(pos), false));
		}
	}
	
}
