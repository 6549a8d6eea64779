/*
 * Runs a looping frame animation on a given group. A new actor is spawned every 3.12 seconds and
 * removed by a timed action 3.2 seconds after it appears. The actor keeps no finished flag. It
 * stays on its last frame until that timer removes it, so consecutive actors overlap by about 0.08
 * seconds.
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

public class FuhaoAnime {
	/**
	 * 每次播放之间的间隔
	 */
	private static final float spaceEvery = 3.12f;

	public FuhaoAnime() {
	}

	public void play(final Group locationGroup) {
		RunnableAction run1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				final fuhaoAnime fuhaoAnime1 = new fuhaoAnime();
				fuhaoAnime1.setPosition(-40, -45);
				fuhaoAnime1.start();
				// Removal is set by time, not by animation end. This assumes the frames (0.08
				// seconds each) fit within 3.2 seconds, and any frames beyond that are cut off.
				fuhaoAnime1.addAction(Actions.sequence(Actions.delay(3.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						fuhaoAnime1.remove();
					}
				})));
				locationGroup.addActor(fuhaoAnime1);
			}
		});
		// Spawn, then wait 3.12 seconds; the repeat of 5 inside forever keeps this going with no
		// end.
		locationGroup.addAction(Actions.forever(Actions.repeat(5, Actions.sequence(run1, Actions.delay(spaceEvery)))));
	}

	private class fuhaoAnime extends Group {
		Image image;
		float stateTime = 0f;// 记录一个状态时间
		Animation<TextureRegion> animation;

		public fuhaoAnime() {
			animation = new Animation<TextureRegion>(0.08f, AssetsUse.HallScreen.hallAnimeFuhaochangARS);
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
		}
	}
}
