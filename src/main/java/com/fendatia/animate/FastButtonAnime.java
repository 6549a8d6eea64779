/*
 * Decorates a button group with a repeating effect. After a two-second wait a light-sweep
 * animation plays, then 1.2 seconds later a star spins and pulses. The star image is made once in
 * play and shared by every cycle. A flag makes sure it is added to the group only on the first
 * cycle, while each later cycle only queues new actions on it.
 */
package com.fendatia.animate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.assets.AssetsUse;

public class FastButtonAnime {
	/**
	 * 开始和结束之间的间隔
	 */
	private static final float spaceEvery = 2f;

	Image star;
	/**
	 * Set on the first run2 and never reset, so the star joins locationGroup once.
	 */
	boolean isadd = false;

	public FastButtonAnime() {

	}

	public void play(final Group locationGroup) {
		star = new Image(AssetsUse.HallScreen.hallAnimeFastStarButtonARS);
		// The origin is centred so the rotation and scaling happen around the star's middle.
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);
		star.setPosition(266, 64);

		RunnableAction run1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				RayAnime rayAnime = new RayAnime();
				rayAnime.setPosition(0, 0);
				rayAnime.start();
				locationGroup.addActor(rayAnime);
			}
		});

		RunnableAction run2 = Actions.run(new Runnable() {
			@Override
			public void run() {
				if (!isadd) {
					locationGroup.addActor(star);
					isadd = true;
				}
				// Scale snaps to 0, grows to full size over 0.35 seconds, then shrinks back to 0
				// over 0.35 seconds, so the pulse takes 0.7 seconds. The 360-degree turn runs for
				// 7 seconds in parallel and keeps going after the pulse ends.
				star.addAction(Actions.parallel(Actions.rotateBy(360, 7), Actions.sequence(Actions.scaleTo(0, 0), Actions.scaleTo(1, 1, 0.35f), Actions.scaleTo(0, 0, 0.35f))));
			}
		});

		// One cycle is a 2-second wait, the ray, a 1.2-second wait and the star, which is 3.2
		// seconds. The repeat of 5 inside forever makes it loop for as long as the group is on
		// stage.
		locationGroup.addAction(Actions.forever(Actions.repeat(5, Actions.sequence(Actions.delay(spaceEvery), run1, Actions.delay(1.2f), run2))));
	}

	/**
	 * Plays through its frames at 0.05 seconds each and then removes itself, just like the
	 * one-shot actors in the sibling animation classes.
	 */
	private class RayAnime extends Group {
		Image image;
		float stateTime = 0f;// 记录一个状态时间
		boolean isPlaying = true;
		Animation<TextureRegion> animation;

		public RayAnime() {
			animation = new Animation<TextureRegion>(0.05f, AssetsUse.HallScreen.hallAnimeFastLightButtonARS);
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
			if (image != null && animation.isAnimationFinished(stateTime) && isPlaying) {
				this.remove();
				isPlaying = false;
			}
		}
	}
}
