/*
 * Applies a sex or nickname change from the server to the local player, refreshes the player and
 * hall views, then shows a success hint after a short stage delay.
 */
package com.fendatia.executor.usually;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.fendatia.actor.dialog.HintCommon;
import com.fendatia.util.GlobalData;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.GameCmd;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateUserMsgExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {
		JSONArray jaData = action.jaData;

		if (action.what == GameCmd.ModifyNicknameSex && !jaData.isNull(1)) {
			int cmdId = jaData.getInt(1);
			JSONObject jsonObject = jaData.getJSONObject(2);
			
			// Element 1 selects the field, 0 for "sex" and 1 for "nickname" read from element 2;
			// any other code changes nothing but still refreshes the views and shows the hint.
			switch (cmdId) {
			case 0:
				GlobalData.beanPlayer.setSex(jsonObject.getString("sex"));
				break;
			case 1:
				GlobalData.beanPlayer.setNickName(jsonObject.getString("nickname"));
				break;
			default:
				break;
			}

			GlobalData.playerView.updateView();
			GlobalData.hallView.updateShow();
			
			// 稍作延迟后显示更新成功提示
			Stage stage = GlobalData.mainScreen.getStage();
			// The success hint is added 0.08 seconds later on the stage, after the views
			// refresh.
			stage.addAction(Actions.sequence(Actions.delay(0.08f), Actions.run(new Runnable() {
				public void run() {
					GlobalData.mainScreen.getHintGroup().addActor(new HintCommon().getDialogGroup("更新成功"));
				}
			})));
		}
	}
}
