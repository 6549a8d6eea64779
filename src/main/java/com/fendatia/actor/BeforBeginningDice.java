/*
 * Plays the dice roll before a game. Two Dice actors animate for rollTime and then freeze on each
 * side's face. After rollTime plus showTime, one delayed action removes both dice, copies the
 * faces into the two message panels, marks the banker and starts dealing with the server's
 * operations. The dice counts are read from roomView's card beans when show starts.
 */
package com.fendatia.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.Util;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.EnemyMsgGroup;
import com.fendatia.view.room.MyMsgGroup;

import org.json.JSONObject;

/**
 * 开局前掷色子：双方色子滚动后停在各自的点数，点数显示到信息区并标出庄家，然后发牌
 */
public class BeforBeginningDice {
	/**
	 * Seconds per rolling frame. With rollTime at 1.2 the animation runs through 12 frame slots,
	 * looping over the available frames.
	 */
	private static final float frameTime = 0.1f;
	/** 滚动时间 */
	private static final float rollTime = 1.2f;
	/** 停下后显示点数的时间 */
	private static final float showTime = 0.6f;
	/**
	 * Horizontal pixels between each die and the screen centre, so the dice are 40 px apart.
	 */
	private static final int space = 20;

	/**
	 * @param parent 色子显示的Group
	 * @param operations 庄家的首轮操作，交给发牌动画
	 */
	public void show(Group parent, final JSONObject operations) {
		Util.playSound(AssetsUse.soundShaizi);
		RoomView roomView = GlobalData.roomView;
		// 点数从1开始，图片下标从0开始
		final int mdice = roomView.getBeanCards().getDiceCounts() - 1;
		final int edice = roomView.getBeanEnemyCards().getDiceCounts() - 1;
		final Dice myDice = new Dice(mdice);
		final Dice enemyDice = new Dice(edice);
		// My die sits left of the centre with its top on the centre line. The enemy's die sits
		// right of the centre with its bottom on that line, so the two are offset diagonally.
		myDice.setPosition(GlobalData.WIDTH / 2 - myDice.getWidth() - space, GlobalData.HEIGHT / 2 - myDice.getHeight());
		enemyDice.setPosition(GlobalData.WIDTH / 2 + space, GlobalData.HEIGHT / 2);
		parent.addActor(myDice);
		parent.addActor(enemyDice);
		// The sequence is attached only to myDice, and it removes both dice, so the enemy die
		// needs no action of its own. The wait is 1.8 s, and the final 0.6 s of it shows the
		// frozen faces.
		myDice.addAction(Actions.sequence(Actions.delay(rollTime + showTime), Actions.run(new Runnable() {
			@Override
			public void run() {
				myDice.remove();
				enemyDice.remove();
				MyMsgGroup beanMyMsg = GlobalData.roomView.getBeanMyMsg();
				beanMyMsg.setImgDice(AssetsUse.RoomScreen.roomDiceARS[mdice]);
				EnemyMsgGroup beanEnemyMsg = GlobalData.roomView.getBeanEnemyMsg();
				beanEnemyMsg.setImgDice(AssetsUse.RoomScreen.roomDiceARS[edice]);
				// 点数大的为庄家，相同时为对方
				if (mdice > edice) {
					beanMyMsg.setImgMzj();
				} else {
					beanEnemyMsg.setImgEzj();
				}
				// 发牌
				UtilCmd.turnCard(operations);
			}
		})));
	}

	/** 一个色子：先播放滚动帧，然后停在点数上 */
	private class Dice extends Image {
		private Animation<TextureRegion> animation = new Animation<TextureRegion>(frameTime, AssetsUse.RoomScreen.roomDiceAnimeARS);
		private TextureRegionDrawable drawable = new TextureRegionDrawable(AssetsUse.RoomScreen.roomDiceAnimeARS[0]);
		private TextureRegion face;
		private float stateTime = 0f;

		/**
		 * index is a zero-based face index into roomDiceARS. The first animation frame only sizes
		 * the Image; the shared drawable then replaces it, so act can swap regions without
		 * creating new drawables.
		 */
		public Dice(int index) {
			super(AssetsUse.RoomScreen.roomDiceAnimeARS[0]);
			face = AssetsUse.RoomScreen.roomDiceARS[index];
			setDrawable(drawable);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			stateTime += delta;
			// Before rollTime the looping frame for stateTime is shown; at 0.35 s, for example,
			// that is slot 3, taken modulo the frame count. From 1.2 s on the die stays on its
			// face.
			drawable.setRegion(stateTime < rollTime ? animation.getKeyFrame(stateTime, true) : face);
		}
	}
}
