/*
 * Handles the ready and doubling phase plus the later action 222. A READY response updates the
 * responding player's prepare display, base text and light state. Once both players are ready, it
 * doubles GlobalData.roomBase if both had the light lit. Action 222, sent after the deal
 * animation, shows whether doubling took effect and clears the per-player flags. The flags live on
 * this executor instance, so they carry across calls until action 222 arrives.
 */
package com.fendatia.executor;

import com.fendatia.actor.dialog.HintCommon;
import com.fendatia.util.GlobalData;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;
import com.fendatia.view.room.PrepareGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.GameCmd;
import game.frame.mgrAction.MgrAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepareGameActionExecutor extends ActionExecutor {
	/**
	 * Both flags are cleared only in the action 222 branch, so they hold across READY responses.
	 */
	private boolean ismJB = false;// 我是否摸有一鲜金币鲜玉
	private boolean iseJB = false;// 敌人是否摸有一鲜金币鲜玉
	/**
	 * Set by each player's response: true only when that response and the other player's earlier
	 * one both had the light lit.
	 */
	private boolean isAllDouble=true;

	@Override
	public void execute(Action action) throws Exception {
		RoomView roomView = GlobalData.roomView;

		if (action.what == GameCmd.READY) {// 加倍响应
			JSONArray jaData = action.jaData;
			if (jaData.isNull(1)) {
				return;
			}
			JSONObject jaJsonObject = jaData.getJSONObject(1);// 获取JSONObject
			// Without a pId the default is compared with both player ids; the both-ready check
			// below still runs.
			String pidString = "";
			if (jaJsonObject.has("pId")) {
				pidString = jaJsonObject.getString("pId");
			}
			
			JSONArray operationsArray = jaJsonObject
					.getJSONArray("operations");// 获取加倍数据
			int myBase = jaJsonObject.getInt("myBase");// 取出传来的真实分数

			if (pidString.equals(GlobalData.beanPlayer.getId())) {
				myPrepare(jaJsonObject, roomView, operationsArray, myBase);
			} else if (pidString.equals(roomView.getBeanEnemyPlayer().getId())) {
				enemyPrepare(jaJsonObject, roomView, operationsArray, myBase);
			}

			// Example: roomBase 100 becomes 200 when both are ready and isAllDouble holds.
			// Otherwise only room exit is blocked.
			if (roomView.getBeanPrepare().isEnemyReady()
					&& roomView.getBeanPrepare().isMyReady()) {// 都准备好了

				roomView.getBeanRoomBaseMsg().setCanExitRoom(false);// 不让离开房间
				if(isAllDouble){
					GlobalData.roomBase*= 2;
				}
			}
		} else if (action.what == 222) {
			MgrAction.lock();
			// On success the hint is shown and the room's base label is set to the already-doubled
			// roomBase. Otherwise the label is left unchanged.
			if (ismJB && iseJB) {// 两个都摸到一鲜金币鲜玉
				GlobalData.mainScreen
						.getHintGroup()
						.addActor(
								new HintCommon()
										.getDialogGroup(
												"加倍有效，\n基数已改变。",
												2.0f));
				GlobalData.roomView
						.getBeanRoomBaseMsg()
						.setRoomBaseNum(GlobalData.roomBase + "");

			} else {
				GlobalData.mainScreen
						.getHintGroup()
						.addActor(
								new HintCommon()
										.getDialogGroup(
												"加倍无效，\n基数不变。",
												2.0f));

			}
			// The flags are reset after either hint so the next round starts unlit.
			ismJB = false;
			iseJB = false;
		}

	}

	private void enemyPrepare(JSONObject jaJsonObject, RoomView roomView,
			JSONArray operationsArray, int myBase) throws JSONException {
		PrepareGroup beanPrepare = roomView.getBeanPrepare();
		beanPrepare.showEnemyPrepare();// 显示对手准备

		EnemyMsgGroup beanEnemyMsg = roomView.getBeanEnemyMsg();
		beanEnemyMsg.setBaseNumDouble(myBase + "");
		// The returned flag is kept so my later response can see whether the enemy was lit.
		boolean isJB = beanEnemyMsg.setBQMisLightByJsonArray(operationsArray);
		iseJB = isJB;
		if (!isJB) {
			beanEnemyMsg.setFlowerIsJB(false);
			roomView.getBeanMyMsg().setFlowerIsJB(false);
			isAllDouble=false;
		}else{
			// True only if my earlier response was also lit; my own branch makes the same check
			// the other way round.
			isAllDouble=ismJB;
		}
	}

	private void myPrepare(JSONObject jaJsonObject, RoomView roomView,
			JSONArray operationsArray, int myBase) throws JSONException {
		PrepareGroup beanPrepare = roomView.getBeanPrepare();
		beanPrepare.showMyPrepare();// 显示我准备的按钮
		MyMsgGroup beanMyMsg = roomView.getBeanMyMsg();
		beanMyMsg.setBaseNumDouble(myBase + "");
		// GlobalData.myBase gets the value shown, then is halved below when lit. For example, 200
		// is displayed and 100 is stored.
		GlobalData.myBase = myBase;
		boolean isJB = beanMyMsg.setBQMisLightByJsonArray(operationsArray);
		ismJB = isJB;
		if (!isJB) {
			roomView.getBeanEnemyMsg().setFlowerIsJB(false);
			beanMyMsg.setFlowerIsJB(false);
			isAllDouble=false;
		}else{
			GlobalData.myBase /= 2;
			isAllDouble=iseJB;
		}
	}
}
