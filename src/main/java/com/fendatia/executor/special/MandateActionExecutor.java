/*
 * On a mandate message, puts this player's hand under mandate: it ticks the mandate box, clears
 * pending operations, and blocks the hand from being played or touched while still showing it.
 */
package com.fendatia.executor.special;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.fendatia.util.GlobalData;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.OtherGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;

public class MandateActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {
		System.out.println("--------------开始进入托管！！！！！！！");
		RoomView roomView = GlobalData.roomView;
		// While the room is in a ting state the message has no effect.
		if(!roomView.isTinging()){
			roomView.getBeanRoomBaseMsg().getCbx_mandate().setChecked(true);
			OtherGroup beanOther = roomView.getBeanOther();
			beanOther.setMandate(true);
			roomView.getActor_myHandCards().setCanPut(false);
			roomView.getActor_myHandCards().setVisible(true);
			roomView.getActor_myHandCards().setTouchable(Touchable.disabled);
			roomView.clearOperateTemp();
			roomView.getActor_myHandCards().chooseCard();
		}
	}

}
