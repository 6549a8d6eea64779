/*
 * Plays the win announcement. A self-drawn or regular win caption fades in while shrinking in
 * steps from 4x to 1x. It then starts a background frame animation behind it. The whole thing sits
 * in a temporary group that is placed at screen centre, or with its lower edge at centre when isMe
 * is false. When the background animation ends, the temporary group is torn down, the room view is
 * scaled back to 1, and completeAction runs 2 seconds later. Only HubgAnime triggers that
 * teardown, and it reads tempGroup and completeAction from the outer instance.
 */
package com.fendatia.animate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;

/**
 * 胡牌 / 自摸文字动画
 */
public class HuOrZhiMoAnime {

	/**
	 * 透明由透明到全部显示
	 */
	private float fadeTime = 0.1f;
	/**
	 * 第一个缩放时间
	 */
	private float firstScaleTime = 0.05f;
	/**
	 * 停留时间
	 */
	private float delayTime = 0.05f;
	/**
	 * 第二次缩放时间
	 */
	private float secondScaleTime = 0.05f;
	/**
	 * 结束缩放时间
	 */
	private float endScaleTime = 0.05f;

	private CompleteAction completeAction;
	private Group tempGroup;

	/**
	 * 播放
	 * 
	 * @param targetGroup
	 * @param completeAction
	 */
	public void play(Group targetGroup, boolean isZhimo, boolean isMe, CompleteAction completeAction) {
		this.completeAction = completeAction;

		tempGroup = new Group();
		final HubgAnime hubgAnime = new HubgAnime();

		Image winFontImage;
		if (isZhimo) {
			winFontImage = new Image(AssetsUse.RoomScreen.roomAnimeZhiMoHuFontAR);
		} else {
			winFontImage = new Image(AssetsUse.RoomScreen.roomAnimeHuFontAR);
		}
		winFontImage.setOrigin(winFontImage.getWidth() / 2, winFontImage.getHeight() / 2);

		// These zero-duration actions put the caption at alpha 0 and scale 4 on the first act.
		AlphaAction defaultAlphaAction = Actions.fadeOut(0f);
		ScaleToAction defaultScaleToAction = Actions.scaleTo(4, 4);

		AlphaAction fadeIn = Actions.fadeIn(fadeTime);
		ScaleToAction scaleTo1 = Actions.scaleTo(2.7f, 2.7f, firstScaleTime);
		DelayAction delay1 = Actions.delay(delayTime);
		ScaleToAction scaleTo2 = Actions.scaleTo(1.5f, 1.5f, secondScaleTime);
		DelayAction delay2 = Actions.delay(delayTime);
		ScaleToAction scaleToEnd = Actions.scaleTo(1f, 1f, endScaleTime);

		// The default pair comes first in the outer parallel, so it runs before fadeIn and
		// scaleTo1 read their start values. Those then start from alpha 0 and scale 4. If the
		// order were swapped, the first frame would read the image's current alpha and scale
		// instead.
		ParallelAction parallelDefaultAction = Actions.parallel(defaultAlphaAction, defaultScaleToAction);
		// With the default values, scaling goes 4 to 2.7 (0.05 s), hold 0.05 s, 1.5 (0.05 s), hold
		// 0.05 s, 1 (0.05 s). The background starts after 0.25 seconds, while the 0.1-second fade
		// has already finished.
		ParallelAction parallelAfterAction = Actions.parallel(fadeIn,
				Actions.sequence(Actions.sequence(scaleTo1, delay1), Actions.sequence(scaleTo2, delay2), scaleToEnd, Actions.run(new Runnable() {
					@Override
					public void run() {
						hubgAnime.start();
					}
				})));
		ParallelAction parallel = Actions.parallel(parallelDefaultAction, parallelAfterAction);
		winFontImage.addAction(parallel);

		// hubgAnime takes its size from its first frame in the constructor, so these offsets can
		// be worked out before start is called.
		float x, y;
		if (isMe) {
			x = GlobalData.WIDTH / 2 - hubgAnime.getWidth() / 2;
			y = GlobalData.HEIGHT / 2 - hubgAnime.getHeight() / 2;
		} else {
			x = GlobalData.WIDTH / 2 - hubgAnime.getWidth() / 2;
			y = GlobalData.HEIGHT / 2;
		}

		// The background is added before the caption, so it draws underneath.
		tempGroup.addActor(hubgAnime);
		tempGroup.addActor(winFontImage);
		tempGroup.setPosition(x, y);

		targetGroup.addActor(tempGroup);
	}

	/**
	 * 胡牌背景动画
	 */
	private class HubgAnime extends Group {
		Image image;
		float stateTime = 0f;// 记录一个状态时间
		boolean isPlaying = true;
		Animation<TextureRegion> animation;

		public HubgAnime() {
			animation = new Animation<TextureRegion>(0.15f, AssetsUse.RoomScreen.roomAnimeHubgARs);
			// The group takes the size of the first frame, which is what lets play centre it
			// before any image has been added.
			setSize(animation.getKeyFrames()[0].getRegionWidth(), animation.getKeyFrames()[0].getRegionHeight());
		}

		public void start() {
			image = new Image(animation.getKeyFrame(stateTime));
			addActor(image);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			stateTime += Gdx.graphics.getDeltaTime();
			if (image != null) {
				image.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(stateTime, false)));
			}

			// isPlaying keeps teardown and the callback to a single run.
			if (image != null && animation.isAnimationFinished(stateTime) && isPlaying) {

				// tempGroup is removed from inside its own child's act; isPlaying stops any second
				// pass.
				tempGroup.clear();
				tempGroup.remove();
				isPlaying = false;

				// 回调
				RunnableAction run = Actions.run(new Runnable() {
					@Override
					public void run() {
						if (completeAction != null) {
							completeAction.complete();
						}
					}
				});

				// The room's show group is scaled back to 1 around the screen centre over 0.6
				// seconds. The callback is queued on that group because tempGroup has just been
				// removed.
				Group roomGroup = GlobalData.roomView.getShow();
				roomGroup.setOrigin(GlobalData.WIDTH / 2, GlobalData.HEIGHT / 2);
				roomGroup.addAction(Actions.scaleTo(1, 1, 0.6f));
				GlobalData.roomView.getShow().addAction(Actions.sequence(Actions.delay(2f), run));
			}
		}
	}
}
