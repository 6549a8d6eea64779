package com.fendatia.executor.hall;

import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.view.HallView;
import com.fendatia.view.hall.util.WidgetAwarding;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import in.dalvino.mj.platform.Constant;

import org.json.JSONArray;

/**
 * 在线奖励Executor
 */
public class LoginAwarExecutor extends ActionExecutor {

	/**
	 * Only acts when slot 1 holds a reward and what is 24; any other message is ignored. Slot 2 is
	 * passed to getAwardScore alongside the reward amount.
	 */
	@Override
	public void execute(Action action) throws Exception {

		JSONArray jaData = action.jaData;

		// 奖励分数
		if (!jaData.isNull(1)) {
			if (action.what == 24) {
				Constant.platformCommon.umengEvent("zaixian_A");
				UtilCmd.updateScore();// 请求个人信息，更新接口

				// 显示奖励分数框
				HallView.getShow().addActor(new WidgetAwarding(jaData.getInt(1)).getView());
				// 把奖励分数加入分数
				HallView.getAwardScore(jaData.getInt(2), jaData.getInt(1));
				// Once the score reaches 1000, isPoCan is cleared; lower scores leave it
				// unchanged.
				if (GlobalData.beanPlayer.getScore() >= 1000) {
					GlobalData.isPoCan = false;
				}
			}
		}
	}
}
