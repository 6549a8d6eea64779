/*
 * Runs the pre-game panel: ready markers for both sides, three option checkboxes, a start button
 * and a change-table button. Start gathers the checked options into a JSONArray, sends it with
 * UtilCmd.startGame and marks this player ready. Change-table sends a leave-room command and sets
 * LeaveRoomActionExecutor.isChangeDesk. The ready flags change through showMyPrepare,
 * showEnemyPrepare, hideEnemyPrepare and the setters, and resetDefault clears everything for the
 * next round.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.executor.room.LeaveRoomActionExecutor;
import com.fendatia.util.UtilCmd;

import in.dalvino.mj.platform.Constant;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.json.JSONArray;

public class PrepareGroup {

	/**
	 * 开始游戏时选中的玩法选项（JB、MQ、ZMH）。
	 */
	private JSONArray json_more = new JSONArray();

	/**
	 * Cleared after the start command is sent, so more clicks on start send nothing. Only
	 * resetDefault sets it back to true.
	 */
	private boolean isCanStart = true;

	/**
	 * isEnemyReady and isMyReady record whether the opponent and this player are ready.
	 */
	private boolean isEnemyReady = false;
	private boolean isMyReady = false;

	private Group grp_prepare;
	private Image img_enemyOk;
	private Image img_selfOk;
	private Group grp_btn;

	private CheckBox cbx_menqing;
	private CheckBox cbx_zhimo;
	private CheckBox cbx_double;
	private Button btn_changeDesk;
	private Button btn_start;

	public PrepareGroup(CocoStudioUIEditor cocoUIEditor) {
		grp_prepare = (Group) cocoUIEditor.findActor("grp_prepare");
		img_enemyOk = (Image) cocoUIEditor.findActor("img_enemyOk");
		img_selfOk = (Image) cocoUIEditor.findActor("img_selfOk");
		grp_btn = (Group) cocoUIEditor.findActor("grp_btn");
		cbx_menqing = (CheckBox) cocoUIEditor.findActor("cbx_menqing");
		cbx_zhimo = (CheckBox) cocoUIEditor.findActor("cbx_zhimo");
		cbx_double = (CheckBox) cocoUIEditor.findActor("cbx_double");
		btn_changeDesk = (Button) cocoUIEditor.findActor("btn_changeDesk");
		btn_start = (Button) cocoUIEditor.findActor("btn_start");

		resetDefault();

		setListener();
	}

	/**
	 * Unchecks the three checkboxes, clears both ready flags, hides both ready markers and shows
	 * the panel and buttons again. It also allows start once more.
	 */
	public void resetDefault() {
		img_enemyOk.setVisible(false);
		img_selfOk.setVisible(false);
		grp_prepare.setVisible(true);
		grp_btn.setVisible(true);
		isMyReady = false;
		isEnemyReady = false;
		json_more = new JSONArray();
		isCanStart = true;
		cbx_menqing.setChecked(false);
		cbx_zhimo.setChecked(false);
		cbx_double.setChecked(false);
	}

	public void hide() {
		grp_prepare.setVisible(false);
	}

	public Group getShow() {
		return grp_prepare;
	}

	public Group getGroupBtn() {
		return grp_btn;
	}

	/**
	 * Hiding grp_btn removes both the start and change-table buttons once this player is ready.
	 */
	public void showMyPrepare() {
		grp_btn.setVisible(false);
		img_selfOk.setVisible(true);
		isMyReady = true;
	}

	public void showEnemyPrepare() {
		img_enemyOk.setVisible(true);
		isEnemyReady = true;
	}

	public void hideEnemyPrepare() {
		img_enemyOk.setVisible(false);
		isEnemyReady = false;
	}

	private void setListener() {
		CbxListener cbxListener = new CbxListener();
		cbx_double.addListener(cbxListener);
		cbx_menqing.addListener(cbxListener);
		cbx_zhimo.addListener(cbxListener);
		BtnListener btnListener = new BtnListener();
		btn_changeDesk.addListener(btnListener);
		btn_start.addListener(btnListener);
	}

	/**
	 * Makes cbx_double touchable again and resets its colour through refurbishClick.
	 */
	public void isCanJB(boolean canJB) {
		refurbishClick(cbx_double);
	}

	private void refurbishClick(Actor actor) {
		actor.setTouchable(Touchable.enabled);
		actor.setColor(255, 255, 255, 1f);
	}

	private class BtnListener extends ButtonClickListener {
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			Actor actor = event.getListenerActor();
			if (actor == btn_start) {
				if (isCanStart) {
					// 统计
					Constant.platformCommon.umengEvent("ready");
					// Built fresh on each send, in a fixed order. All three checked gives
					// ["JB","MQ","ZMH"], and none checked gives an empty array.
					json_more = new JSONArray();

					if (cbx_double.isChecked()) {
						json_more.put("JB");
					}
					if (cbx_menqing.isChecked()) {
						json_more.put("MQ");
					}
					if (cbx_zhimo.isChecked()) {
						json_more.put("ZMH");
					}
					// isCanStart is cleared and showMyPrepare runs only after the command has been
					// handed to UtilCmd.
					UtilCmd.startGame(json_more);
					isCanStart = false;
					showMyPrepare();
				}
			} else if (actor == btn_changeDesk) {
				// 统计
				Constant.platformCommon.umengEvent("changtable");
				// The flag is set after the leave command, so the leave-room executor can tell a
				// table change from a plain exit.
				UtilCmd.leaveRoom();
				LeaveRoomActionExecutor.isChangeDesk = true;
				System.out.println("点击了换桌");
			}
		}
	}

	private class CbxListener extends ButtonClickListener {
		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
		}
	}

	public boolean isEnemyReady() {
		return isEnemyReady;
	}

	public void setEnemyReady(boolean isEnemyReady) {
		this.isEnemyReady = isEnemyReady;
	}

	public boolean isMyReady() {
		return isMyReady;
	}

	public void setMyReady(boolean isMyReady) {
		this.isMyReady = isMyReady;
	}

}
