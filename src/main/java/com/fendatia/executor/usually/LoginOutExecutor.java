/*
 * Handles logout by recording a "logout" event for every action routed here, then calling
 * toggleScreen(1) only when the id at index 0 of the action data equals GameCmd.LOGOUT.
 */
package com.fendatia.executor.usually;

import com.fendatia.util.UtilCmd;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.GameCmd;

import in.dalvino.mj.platform.Constant;

/***
 * 退出登录指令
 *
 */
public class LoginOutExecutor extends ActionExecutor{

    @Override
    public void execute(Action action) throws Exception{

        Constant.platformCommon.umengEvent("logout");

        int id=action.jaData.getInt(0);
        if(id== GameCmd.LOGOUT){

            UtilCmd.toggleScreen(1);



        }

    }

}
