/*
 * Runs a looping frame animation on a given group. A new one-shot actor is spawned at (-40, -40)
 * every 1.45 seconds and removes itself after its last frame.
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

public class JingyingAnime {
	/**
	 * 每次播放之间的间隔
	 */
	private static final float spaceEvery = 1.45f;

	public JingyingAnime() {

	}

	public void play(final Group locationGroup) {
		RunnableAction run1 = Actions.run(new Runnable() {
			@Override
			public void run() {
				jingyingAnime jingyingAnime1 = new jingyingAnime();
				jingyingAnime1.setPosition(-40, -40);
				jingyingAnime1.start();
				locationGroup.addActor(jingyingAnime1);
			}
		});

		// The repeat of 5 inside forever loops the 1.45-second cycle for as long as locationGroup
		// is on stage.
		locationGroup.addAction(Actions.forever(Actions.repeat(5, Actions.sequence(run1, Actions.delay(spaceEvery)))));
	}

	private class jingyingAnime extends Group {
		Image image;
		float stateTime = 0f;// 记录一个状态时间
		boolean isPlaying = true;
		Animation<TextureRegion> animation;

		public jingyingAnime() {
			// Each frame lasts 0.09375 seconds, and that duration sets the length of one play.
			animation = new Animation<TextureRegion>(0.09375f, AssetsUse.HallScreen.hallAnimeJingyingchangARS);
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
			// isPlaying guards the removal so that it runs once, even if act runs again in the
			// same frame.
			if (image != null && animation.isAnimationFinished(stateTime) && isPlaying) {
				this.remove();
				isPlaying = false;
			}
		}
	}
}
