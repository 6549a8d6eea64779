/*
 * Plays the drawn-game announcement. A 580x140 panel slides in from the right edge to the screen
 * centre, waits, and then plays a background frame animation behind the caption image. When that
 * animation finishes, the inner FlowAnime removes the panel and calls the completion callback half
 * a second later. FlowAnime reads targetGroup, tempGroup and completeAction from the outer
 * instance, so play must set them before it runs.
 */
package com.fendatia.animate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;

public class FlowGameAnime {
	/**
	 * 开始到结束移动动画时间
	 */
	private static final float moveTime = 1.5f;

	private CompleteAction completeAction;
	private Group targetGroup;
	/**
	 * Made once per instance. play only sizes it, positions it and fills it, so each announcement
	 * needs its own FlowGameAnime.
	 */
	private Group tempGroup = new Group();

	public FlowGameAnime() {
	}

	/**
	 * 播放
	 * 
	 * @param targetGroup
	 * @param completeAction
	 */
	public void play(Group targetGroup, CompleteAction completeAction) {
		this.targetGroup = targetGroup;
		this.completeAction = completeAction;

		// 大小：游戏流局
		tempGroup.setSize(580, 140);

		Group group = new Group();
		Image fontImage = new Image(new TextureRegionDrawable(AssetsUse.RoomScreen.roomAnimeFlowFontAR));
		fontImage.setPosition(tempGroup.getWidth() / 2 - fontImage.getWidth() / 2, 0);

		// The offsets 290 and 70 are half of the panel's 580x140 size, so the move ends with the
		// panel centred. With a width of 1280 it lands at x = 350.
		MoveToAction moveTo1 = Actions.moveTo(GlobalData.WIDTH / 2 - 290, GlobalData.HEIGHT / 2 - 70, moveTime);
		final RunnableAction run1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				// 播放流局动画
				FlowAnime flowAnime = new FlowAnime();
				flowAnime.start();
				group.addActor(flowAnime);
			}
		});

		// Starts just off the right edge at the final height, so the slide is purely horizontal.
		tempGroup.setPosition(GlobalData.WIDTH, GlobalData.HEIGHT / 2 - 70);
		// The FlowAnime starts about 2.5 seconds after play: 1.5 seconds of movement plus a
		// 1-second pause.
		tempGroup.addAction(Actions.sequence(moveTo1, Actions.delay(1f), run1));
		tempGroup.addActor(group);
		// The caption is added after the inner group, so it is drawn on top of the background
		// animation that run1 later puts into that group.
		tempGroup.addActor(fontImage);
		targetGroup.addActor(tempGroup);
	}

	/**
	 * 流局动画
	 */
	public class FlowAnime extends Group {
		Image image;
		float stateTime = 0f;// 记录一个状态时间
		boolean isPlaying = true;
		Animation<TextureRegion> animation;

		public FlowAnime() {
			// Frames last 0.09 seconds each, and the image is stretched to fill the whole 580x140
			// panel.
			animation = new Animation<TextureRegion>(0.09f, AssetsUse.RoomScreen.roomAnimeFlowbgARs);
		}

		public void start() {
			image = new Image(animation.getKeyFrame(stateTime));
			image.setSize(580, 140);

			addActor(image);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			stateTime += Gdx.graphics.getDeltaTime();

			if (image != null) {
				image.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(stateTime, false)));
			}

			// isPlaying keeps the removal and callback to a single run.
			if (image != null && animation.isAnimationFinished(stateTime) && isPlaying) {
				isPlaying = false;

				// 移除父窗口
				tempGroup.remove();
				// The callback is queued on targetGroup because tempGroup was just removed and
				// would no longer be acted on. completeAction is called without a null check, so
				// play must be given a non-null one.
				targetGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						completeAction.complete();
					}
				})));
			}
		}
	}
}
