/*
 * Handles two leave messages. For REMOVEPLAYER (the opponent left) it hides the opponent's info
 * and prepare state and shows the new room base. For EXITROOM (the local player left) an optional
 * reason code in element 1 queues a delayed hint dialog, the desktop is cleared, and the player is
 * sent to screen 4 or into a new room. The static isChangeDesk flag picks the new-room route and
 * is cleared each time it is handled. The opponent's info panel is hidden at the end for every
 * command, except when a new room is joined, which returns early.
 */
package com.fendatia.executor.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.fendatia.actor.dialog.HintCommon;
import com.fendatia.group.WaitLoading;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MatchFieldConfig;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.RoomBaseMsgGroup;

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.GameCmd;

import in.dalvino.mj.platform.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 离开房间
 * 
 */
public class LeaveRoomActionExecutor extends ActionExecutor {
	/** 正常退出 */
	public static final int EXITROOM_CODE_COMMON = 0;
	/** 积分过高自动退出 */
	public static final int EXITROOM_CODE_SCORE_TOOMUCH = 1;
	/** 积分不足自动退出 */
	public static final int EXITROOM_CODE_SCORE_NOTENOUGH = 2;

	/** 长时间未准备退出 */
	public static final int EXITROOM_CODE_LONG_TIME_NOT_READY = 3;

	/**
	 * Set elsewhere to request a table change; cleared when the leave reply [30] has been handled.
	 */
	public static boolean isChangeDesk =false;
	public LeaveRoomActionExecutor() {
	}

	@Override
	public void execute(Action action) throws Exception {
		JSONArray jaData = action.jaData;
		int cmdId = jaData.getInt(0);
		final RoomView roomView = GlobalData.roomView;
		if (cmdId == GameCmd.REMOVEPLAYER) { // 对方 申请 退出房间
			System.out.println("对方离开房间");
			JSONObject jsonObject = jaData.getJSONObject(1);
			// A message without roomBase stores -10 in GlobalData.roomBase and shows it.
			int roomBase =-10;
			if(jsonObject.has("roomBase")){
				roomBase = jsonObject.getInt("roomBase");
			}
			GlobalData.roomBase = roomBase;
			roomView.getBeanEnemyMsg().getShow().setVisible(false);
			roomView.getBeanEnemyMsg().getPrepareShow().setVisible(false);
			roomView.getBeanPrepare().hideEnemyPrepare();
			RoomBaseMsgGroup beanRoomBaseMsg = roomView.getBeanRoomBaseMsg();
			beanRoomBaseMsg.setRoomBaseNum(roomBase+"");
			
			
		} else if (cmdId == GameCmd.EXITROOM) { // 同意退出房间
			System.out.println("我离开房间");
			
			Constant.platformCommon.umengEvent("leaveroom");//友盟统计（数据）
			
			Group hintGroup = GlobalData.mainScreen.getHintGroup();
			// A missing reason counts as 0, a plain leave; codes other than 0 to 3 match no case
			// and show no dialog.
			int id = 0;
			if (!jaData.isNull(1)) {
				id = jaData.getInt(1);
			}
			switch (id) {
			case EXITROOM_CODE_COMMON:
				System.out.println("正常退出");
				break;
			case EXITROOM_CODE_SCORE_TOOMUCH: // 富
				// The dialog is added through an action that runs 0.08 seconds later on the hint
				// group, not at once.
				hintGroup.addAction(Actions.sequence(Actions.delay(0.08f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								GlobalData.mainScreen
										.getHintGroup()
										.addActor(
												new HintCommon()
														.getDialogGroup("您的金币已经\n超出该房间限制！"));
							}
						})));
				break;
			case EXITROOM_CODE_SCORE_NOTENOUGH: // 穷
				hintGroup.addAction(Actions.sequence(Actions.delay(0.08f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								GlobalData.mainScreen
										.getHintGroup()
										.addActor(
												new HintCommon()
														.getDialogGroup("您的金币不足\n于在该房间消费！"));
							}
						})));
				break;
			case EXITROOM_CODE_LONG_TIME_NOT_READY:
				hintGroup.addAction(Actions.sequence(Actions.delay(0.08f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								GlobalData.mainScreen
										.getHintGroup()
										.addActor(
												new HintCommon()
														.getDialogGroup("长时间未准备，\n退出房间！"));
							}
						})));
				break;
			}
			roomView.clearDesktop();
			// The bankruptcy check comes before the change-desk check, so a player under 1000 is
			// never sent to a new room, and the pending request is dropped.
			if (GlobalData.beanPlayer.getScore() < 1000L) {
				isChangeDesk = false;
				Util.playSound(AssetsUse.soundLiuju);
				Stage stage = GlobalData.mainScreen.getStage();
				stage.addAction(Actions.sequence(Actions.delay(0.08f),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								// 移除 loading
								WaitLoading.instance().removeLoadingMsg();
								GlobalData.mainScreen
										.getHintGroup()
										.addActor(
												new HintCommon()
														.getDialogGroup("您破产了！\n请到商城充值！"));
							}
						})));
				UtilCmd.toggleScreen(4);
			}else if(isChangeDesk){
				// Fields are scanned in list order and the first one isCanComeField accepts for
				// the current score is joined; e.g. if only index 1 accepts, its field id is sent.
				// The return then skips the final panel hiding.
				for(int i = 0; i<MatchFieldConfig
						 .instantiation().getAllMatchFields().size();i++){
					boolean canComeField = MatchFieldConfig
							 .instantiation().isCanComeField(GlobalData.beanPlayer
									 .getScore(),i);
					if(canComeField){
						String fieldId = MatchFieldConfig
								 .instantiation().getAllMatchFields().get(i).getFieldId();
						
						UtilCmd.comeToRoom(fieldId);
						WaitLoading.instance().showLoadingMsg();	
						isChangeDesk = false;
						return;
					}
				}
				// no field admits the player: back to the hall, as for a plain leave
				isChangeDesk = false;
				UtilCmd.toggleScreen(4);
			}else {
				// A plain leave with no change request goes back to screen 4.
				UtilCmd.toggleScreen(4);
			}
		}

		// This runs for any command id, including ones neither branch handles.
		roomView.getBeanEnemyMsg().getShow().setVisible(false);
	}
}
