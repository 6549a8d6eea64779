/*
 * Copies the online player count from message slot 1 into the shared GlobalData.onlineNum field.
 */
package com.fendatia.executor.hall;

import com.fendatia.util.GlobalData;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

/**
 * 在线人数查询返回，设置在线人数。
 */
public class PeopleNumberActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {

		// 获取在线人数
		long num = action.jaData.getLong(1);
		GlobalData.onlineNum = num;
	}
}
