/*
 * Handles a win message by disabling the delegate checkbox, cancelling quick delegation and
 * locking the action manager. It then picks the self-drawn or discard win sound from the isZM flag
 * in slot 1. The room view is scaled up about the screen centre while the win animation runs. A
 * callback handed to that animation shows the result view and shuts down the clock, the timer and
 * discarding.
 */
package com.fendatia.executor.operate;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.fendatia.animate.util.UtilAnime;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.ClockGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 胡牌Executor
 */
public class HuCardActionExecutor extends ActionExecutor {

	@Override
	public void execute(Action action) throws Exception {

		// 有人胡牌之后，禁止点击该复选框
		GlobalData.roomView.getBeanRoomBaseMsg().getMandateCheckBox().setTouchable(Touchable.disabled);
		RoomView roomView = GlobalData.roomView;
		roomView.getBeanOther().cancelMandateQuick();

		// 锁定控制层
		MgrAction.lock();

		final JSONArray jaData = action.jaData;

		// The sign of score decides whose win is shown: a score of 0 or below counts as the
		// opponent's.
		long score = jaData.getJSONObject(1).getLong("score");

		boolean isZmh,
		isMe;

		Random random = new Random();

		if (jaData.getJSONObject(1).getBoolean("isZM")) {
			isZmh = true;
			if (score > 0) {
				isMe = true;
			} else {
				isMe = false;
			}
			Util.playSound(AssetsUse.soundZimos[random.nextInt(AssetsUse.soundZimos.length)]);
		} else {
			isZmh = false;
			if (score > 0) {
				isMe = true;
			} else {
				isMe = false;
			}
			Util.playSound(AssetsUse.soundHus[random.nextInt(AssetsUse.soundHus.length)]);
		}

		// jaData is final so that this anonymous callback can capture it.
		CompleteAction completeAction = new CompleteAction() {
			@Override
			public void complete() {

				// 弹出加分减分框
				try {
					GlobalData.roomView.getWinGameView()
							.display(jaData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GlobalData.mainScreen.getTimer().clear();
				// 胡牌后显示自己的手牌
				roomView.getActor_myHandCards().setVisible(true);
				// 胡牌后不在允许打牌
				roomView.getActor_myHandCards().setCanPut(false);
				// 关闭闹钟
				ClockGroup beanClock = roomView.getBeanClock();
				beanClock.cancelTask();
				beanClock.getShow().setVisible(false);
			}
		};

		// 以屏幕中心放大房间页面
		Group roomGroup = GlobalData.roomView.getShow();
		roomGroup.setOrigin(GlobalData.WIDTH / 2,
				GlobalData.HEIGHT / 2);
		roomGroup.addAction(Actions.scaleTo(1.2f, 1.2f, 1f));
		UtilAnime.showHuOrZhiMo(roomView.getShow(), isZmh, isMe, completeAction);
	}
}
