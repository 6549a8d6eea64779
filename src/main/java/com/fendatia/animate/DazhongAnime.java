/*
 * Runs a looping frame animation on a given group. A fresh one-shot animation actor is spawned
 * there every 1.45 seconds. Each actor steps through its frames on its own and removes itself once
 * the last frame has passed.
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

public class DazhongAnime {
	/**
	 * 每次播放之间的间隔
	 */
	private static final float spaceEvery = 1.45f;

	public DazhongAnime() {
	}

	public void play(final Group locationGroup) {
		RunnableAction run1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				dazhongAnime dazhongAnime1 = new dazhongAnime();
				dazhongAnime1.setPosition(-40, -45);
				dazhongAnime1.start();

				locationGroup.addActor(dazhongAnime1);
			}
		});

		// The repeat of 5 is wrapped in forever, so the spawn-then-wait cycle never stops while
		// locationGroup stays on stage. Each cycle is 1.45 seconds long.
		locationGroup.addAction(Actions.forever(Actions.repeat(5, Actions.sequence(run1, Actions.delay(spaceEvery)))));
	}

	private class dazhongAnime extends Group {
		Image image;
		float stateTime = 0f;// 记录一个状态时间
		boolean isPlaying = true;
		Animation<TextureRegion> animation;

		public dazhongAnime() {
			// Each frame lasts 0.1 seconds, so the total play time is 0.1 times the number of
			// frames in the asset.
			animation = new Animation<TextureRegion>(0.1f, AssetsUse.HallScreen.hallAnimeDazhongchangARS);
		}

		public void start() {
			image = new Image(animation.getKeyFrame(stateTime));
			addActor(image);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			// Advances by the global frame time rather than the delta argument. Frames are picked
			// with looping off, so the last frame holds until removal.
			stateTime += Gdx.graphics.getDeltaTime();
			if (image != null) {
				image.setDrawable(new TextureRegionDrawable(animation.getKeyFrame(stateTime, false)));
			}
			// isPlaying makes sure removal happens only once, even though act may run again in the
			// same frame.
			if (image != null && animation.isAnimationFinished(stateTime) && isPlaying) {
				this.remove();
				isPlaying = false;
			}
		}
	}
}
