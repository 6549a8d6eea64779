/*
 * Shows the pre-game dice animation. It takes the optional JSON object at index 1 of the action
 * data, or null when that slot is JSON null, and hands it to a new BeforBeginningDice on the
 * room's display.
 */
package com.fendatia.executor.ui;

import com.fendatia.actor.BeforBeginningDice;
import com.fendatia.util.GlobalData;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

import org.json.JSONObject;

public class DiceAnimeActionExecutor extends ActionExecutor{
    @Override
    public void execute(Action action) throws Exception{

        JSONObject jo=null;
        if(!action.jaData.isNull(1)){
            jo=action.jaData.getJSONObject(1);
        }

        BeforBeginningDice diceAnime=new BeforBeginningDice();
        diceAnime.show(GlobalData.roomView.getShow(),jo);

    }

}
