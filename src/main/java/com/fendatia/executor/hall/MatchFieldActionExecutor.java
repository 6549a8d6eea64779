/*
 * Rebuilds the cached match-field settings from a server message. The cache is emptied first, then
 * each key of the object in slot 1 becomes one MatchField with its min, max and base values.
 */
package com.fendatia.executor.hall;

import com.fendatia.bean.MatchField;
import com.fendatia.util.MatchFieldConfig;
import com.fendatia.util.UtilCmd;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置房间配置参数
 */
public class MatchFieldActionExecutor extends ActionExecutor {
	@Override
	public void execute(Action action) throws Exception {
		//清除房间参数缓存
		MatchFieldConfig.instantiation().clearConfig();
		//关闭查找匹配提示框
		UtilCmd.toggleScreen(4);
		
		JSONArray jaData = action.jaData;
		JSONObject jsonObject = null;
		if (!jaData.isNull(1)) {
			jsonObject = jaData.getJSONObject(1);
		}
		// A null slot 1 still leaves the cache cleared, so no fields remain listed.
		if (jsonObject == null) {
			return;
		}
		//遍历房间参数配置信息
		Iterator<String> keyNameArray = jsonObject.keys();
		while (keyNameArray.hasNext()) {
			String fieldId = keyNameArray.next();
			JSONObject fieldJsonObject = jsonObject.getJSONObject(fieldId);
			// A missing key throws and stops the loop, keeping only the fields already added.
			int minMoney = fieldJsonObject.getInt("min");
			int maxMoney = fieldJsonObject.getInt("max");
			int base = fieldJsonObject.getInt("base");
			MatchField matchField = new MatchField(fieldId, minMoney, maxMoney, base);
			MatchFieldConfig.instantiation().addMatchField(matchField);
		}
	}
}
