/*
 * Handles the server's reply to a registration request; status sits at index 1 and the player
 * object at index 2. Status 1 loads the player with libGDX Json, loads and registers task progress
 * by user name, saves the credentials, refreshes the hall if it exists and switches screen. Status
 * 2 or 3 shows a red prompt after half a second, and other values do nothing.
 */
package com.fendatia.executor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Json;
import com.fendatia.actor.dialog.GameDialog;
import com.fendatia.bean.Player;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.view.hall.util.TaskSysLogic;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import in.dalvino.mj.platform.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {
		
		// The loading overlay is removed before the status is read, so it goes away for every
		// outcome, unknown ones included.
		WaitLoading.instance().removeLoadingMsg();
		
		JSONArray jaData = action.jaData;
		int status = jaData.getInt(1);
		switch (status) {
		case 1:
			Constant.platformCommon.umengEvent("register");

			JSONObject jsonObject = jaData.getJSONObject(2);
			Json json = new Json();
			// The whole object's JSON text is parsed into Player; name and pwd are then read again
			// from the same object for saving.
			GlobalData.beanPlayer = json.fromJson(Player.class,jsonObject.toString());
			String name = jsonObject.getString("name");
			String password = jsonObject.getString("pwd");
			// Task progress is loaded by name and stamped with that name before the task system
			// registers it.
			GlobalData.taskStep = ConfigSave.readyTaskStepByUserName(GlobalData.beanPlayer.getName());
			GlobalData.taskStep.setUserName(GlobalData.beanPlayer.getName());
			TaskSysLogic.registerTaskSys(GlobalData.taskStep);
			ConfigSave.saveSIUser(name, password);
			
			Player recPlayer = GlobalData.beanPlayer;
			if (GlobalData.hallView != null) // 首次注册时大厅还没建，进入大厅时会自己设置
			GlobalData.hallView.setPlayerMsg(null, recPlayer.getNickName(),
					 recPlayer.getScore()+"", recPlayer.getLevel()+"");// 主页面
			UtilCmd.toggleScreen(4);
			break;
		case 2:
			final Stage stage = GlobalData.mainScreen.getStage();
			// The prompt is added half a second later through a stage action instead of at once.
			stage.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.run(new Runnable() {

						public void run() {
							GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
							stage.addActor(promptMsg.getDialog("用户名已经存在",
									Color.RED, 35));
						}
					})));
			break;
		case 3:
			final Stage stage2 = GlobalData.mainScreen.getStage();
			stage2.addAction(Actions.sequence(Actions.delay(0.5f),
					Actions.run(new Runnable() {

						public void run() {
							GameDialog.PromptMsg promptMsg = new GameDialog.PromptMsg();
							stage2.addActor(promptMsg.getDialog("注册失败",
									Color.RED, 35));
						}
					})));
			break;
		default:
			break;
		}
	}

}
