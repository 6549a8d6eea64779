package com.fendatia.executor.special;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.fendatia.util.GlobalData;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.OtherGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

/**
 * Handles a server-side cancel of auto-play and gives hand control back to the player.
 */
public class CancelMandateActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {
		System.out.println("***************************************************我在取消托管---");
		RoomView roomView = GlobalData.roomView;
		roomView.getBeanRoomBaseMsg().getCbx_mandate().setChecked(false);
		OtherGroup beanOther = roomView.getBeanOther();
		beanOther.setMandate(false);
		beanOther.cancelMandate();
		//清空未完成操作
		roomView.clearOperateTemp();
		// The hand takes touches again; it is made playable only when it is currently this player's turn to discard.
		roomView.getActor_myHandCards().setTouchable(Touchable.enabled);
		if(roomView.getBeanClock().isPlayerPutCard()){
			roomView.getActor_myHandCards().setCanPut(true);
		}
	}

}
