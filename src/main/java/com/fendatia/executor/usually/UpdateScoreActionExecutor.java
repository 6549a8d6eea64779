/*
 * Stores the score from element 1 of the action data when the action code is 18 and that element
 * is non-null, then refreshes the hall score.
 */
package com.fendatia.executor.usually;

import com.fendatia.util.GlobalData;
import com.fendatia.view.HallView;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import org.json.JSONArray;

public class UpdateScoreActionExecutor extends ActionExecutor {
	
	@Override
	public void execute(Action action) throws Exception {
		JSONArray jaData = action.jaData;
		if (action.what == 18 && !jaData.isNull(1)) {
			long score = jaData.getLong(1);
			GlobalData.beanPlayer.setScore(score);
			HallView.updateScore();
		}
		
	}
	
}
