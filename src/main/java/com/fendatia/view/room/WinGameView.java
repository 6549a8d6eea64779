/*
 * Shows the end-of-hand result over the room. display reads the score from the hu message and
 * moves it between both players' displayed money. It then builds the border, title and digit row
 * into grp_content and schedules close after delayCloseTime; a click anywhere closes earlier.
 * close resets the room, requests the score and runs a room task chosen by room type.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.bean.Player;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.HallView;
import com.fendatia.view.hall.util.TaskSysLogic;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 胡牌后的结算框：赢了显示“胡牌/赢得”，输了显示“输了/输的”和分数；点击或延迟后关闭，回到准备状态
 */
public class WinGameView {
	/**
	 * Seconds the result stays on screen before it closes by itself.
	 */
	private static final float delayCloseTime = 5f;
	private Group grp_win;
	/** 每局的结算内容 */
	private Group grp_content;

	public WinGameView() {
		grp_win = new Group();
		// Full-screen, so the click listener catches taps anywhere.
		grp_win.setSize(GlobalData.WIDTH, GlobalData.HEIGHT);
		Image img_bg = new Image(AssetsUse.RoomScreen.roomWinBgTexture);
		img_bg.setSize(GlobalData.WIDTH, GlobalData.HEIGHT);
		grp_win.addActor(img_bg);
		grp_content = new Group();
		grp_win.addActor(grp_content);
		//点击任意处关闭
		grp_win.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});
		// Starts hidden, with empty content and no pending close.
		clearWinDemo();
	}

	public Group getShow() {
		return grp_win;
	}

	/**
	 * @param jaData 胡牌指令，下标1里的score大于0为赢
	 */
	public void display(JSONArray jaData) throws JSONException {
		// Index 1 must hold an object with a score, or a JSONException reaches the caller. A score
		// of -300, for example, is a loss of 300.
		long score = jaData.getJSONObject(1).getLong("score");
		boolean isWin = score > 0;
		//双方的金币随本局输赢变化：一方所得即另一方所失
		Player enemy = GlobalData.roomView.getBeanEnemyPlayer();
		// Zero-sum: a score of 300 lowers the enemy's stored score by 300 and shows mine 300
		// higher. beanPlayer itself is not changed here; only the displayed money includes the
		// score.
		enemy.setScore(enemy.getScore() - score);
		GlobalData.roomView.getBeanEnemyMsg().setMoney(enemy.getScore());
		GlobalData.roomView.getBeanMyMsg().setMoney(GlobalData.beanPlayer.getScore() + score);
		Image border = new Image(isWin ? AssetsUse.RoomScreen.roomWinBorderWinBgTexture
				: AssetsUse.RoomScreen.roomWinBorderFailBgTexture);
		border.setPosition(GlobalData.WIDTH / 2 - border.getWidth() / 2, GlobalData.HEIGHT / 2 - border.getHeight() / 2);
		Image title = new Image(isWin ? AssetsUse.RoomScreen.roomWinHupaiWinMoneyAR
				: AssetsUse.RoomScreen.roomWinFailMoneyTitleAR);
		title.setPosition(GlobalData.WIDTH / 2 - title.getWidth() / 2, border.getTop() - title.getHeight() * 2);
		HorizontalGroup money = new HorizontalGroup();
		money.space(5);
		money.addActor(new Image(isWin ? AssetsUse.RoomScreen.roomWinGainMoneyAR : AssetsUse.RoomScreen.roomWinFailMoneyAR));
		// Math.abs keeps the number positive, and the fail images carry the loss.
		for (int num : UtilTools.resolveNumber(Math.abs(score))) {
			money.addActor(new Image(AssetsUse.RoomScreen.hashMapRoomResultTopNumAR.get(num)));
		}
		// The row gets its preferred size so that the centring below uses its real width.
		money.setSize(money.getPrefWidth(), money.getPrefHeight());
		money.setPosition(GlobalData.WIDTH / 2 - money.getWidth() / 2, GlobalData.HEIGHT / 2 - money.getHeight() / 2);
		grp_content.addActor(border);
		grp_content.addActor(title);
		grp_content.addActor(money);
		// 显示在牌和操作区之上
		grp_win.toFront();
		grp_win.setVisible(true);
		if (isWin) {
			Util.playSound(AssetsUse.soundWin);
		}
		//延迟后关闭
		grp_win.addAction(Actions.sequence(Actions.delay(delayCloseTime), Actions.run(new Runnable() {
			@Override
			public void run() {
				close();
			}
		})));
	}

	public void clearWinDemo() {
		grp_win.clearActions();
		// Removes the previous hand's border, title and digits, so display starts from an empty
		// content group. Clearing actions also drops a pending delayed close.
		grp_content.clear();
		grp_win.setVisible(false);
	}

	/**
	 * 关闭结算框：房间还原（并解除胡牌时的锁），更新金币，记录房间局数任务
	 */
	private void close() {
		GlobalData.roomView.getShow().setScale(1);
		GlobalData.roomView.clearAsWin();
		UtilCmd.updateScore();
		// ROOM_ONE runs doRoomTask_Public_4020, and every other room runs doRoomTask_Elite_4060.
		if (HallView.ROOM == HallView.ROOM_ONE) {
			TaskSysLogic.doRoomTask_Public_4020();
		} else {
			TaskSysLogic.doRoomTask_Elite_4060();
		}
	}
}
