/*
 * On a drawn-game message, plays the draw sound and updates GlobalData.roomBase from the optional
 * second element, before clearing the room view for a draw.
 */
package com.fendatia.executor.special;

import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.assets.AssetsUse;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 流局相关处理
 *
 */
public class FlowGameActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {
		Util.playSound(AssetsUse.soundLiuju);
		JSONArray jaData = action.jaData;
		JSONObject jsonObject = null;
		// With no second element, the previous roomBase stays in place.
		if(!jaData.isNull(1)){
			jsonObject = jaData.getJSONObject(1);
		}
		// -------------------设置基础数-------------
		if (jsonObject != null) {
			GlobalData.roomBase = jsonObject.getInt("roomBase");
		}
		GlobalData.roomView.clearAsFlow();
	}

}
