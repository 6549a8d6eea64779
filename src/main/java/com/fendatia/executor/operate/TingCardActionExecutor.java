/*
 * Handles a ting announcement: if the id in element 1 is the opponent's, the ting animation plays
 * for them. Any other id counts as the local player and sets the room's tinging flag, which
 * PengCardActionExecutor checks before offering ting choices.
 */
package com.fendatia.executor.operate;

import com.fendatia.animate.util.UtilAnime;
import com.fendatia.bean.Player;
import com.fendatia.util.GlobalData;
import com.fendatia.view.RoomView;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 听牌操作
 */
public class TingCardActionExecutor extends ActionExecutor {

	public TingCardActionExecutor() {
	}

	@Override
	public void execute(Action action) throws Exception {
		JSONArray jaData = action.jaData;
		JSONObject jsonObject = jaData.getJSONObject(1);
		RoomView roomView = GlobalData.roomView;
		Player beanEnemyPlayer = roomView.getBeanEnemyPlayer();
		String pId = jsonObject.getString("pId");

		if (pId.equals(beanEnemyPlayer.getId())) {
			UtilAnime.showQHTing(pId);
		} else {
			if (!roomView.isTinging()) {
				roomView.setTinging(true);
			}
		}
	}
}
