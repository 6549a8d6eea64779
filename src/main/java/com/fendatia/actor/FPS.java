/*
 * Writes the current frames per second into its actor each frame. The actor must be a Label, and
 * act returns false so the action never finishes.
 */
package com.fendatia.actor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** 帧率：把每秒帧数写到所附的 Label 上 */
public class FPS extends Action {
	@Override
	public boolean act(float delta) {
		((Label) getActor()).setText(Gdx.graphics.getFramesPerSecond());
		return false;
	}
}
