/*
 * Records a doubling announced in the room by storing its multiple as text on the local player's
 * message bean, unless the opponent sent it.
 */
package com.fendatia.executor.operate;

import com.fendatia.util.GlobalData;
import com.fendatia.view.RoomView;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收到房间内玩家加倍操作的消息
 */
public class DoubleActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {

		JSONArray jaData = action.jaData;
		if (!jaData.isNull(1)) {
			JSONObject jsonObject = jaData.getJSONObject(1);
			String pId = jsonObject.getString("pId");
			int multiple = jsonObject.getInt("multiple");
			RoomView roomView = GlobalData.roomView;
			if (!pId.equals(roomView.getBeanEnemyPlayer().getId())) {
				// The multiple becomes a string, so 2 is stored as "2".
				roomView.getBeanMyMsg().setNoHuDouble(multiple + "");
			}
		}
	}
}
