/*
 * Passes clicks, touch-down and touch-up to overridable custom hooks after ClickListener's own
 * handling. The default click hook plays the button sound, so an override of customClicked that
 * does not call super loses the sound.
 */
package com.fendatia.custom;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.util.Util;
import com.fendatia.util.assets.AssetsUse;

/**
 * 按钮点击监听：子类重写 customClicked 等方法，点击时播放按钮音效
 */
public class ButtonClickListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		customClicked(event, x, y);
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		boolean result = super.touchDown(event, x, y, pointer, button);
		customTouchDown(event, x, y, pointer, button);
		// ClickListener's own result is passed through unchanged, so the hook cannot change
		// whether this listener keeps receiving the touch.
		return result;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		customTouchUp(event, x, y, pointer, button);
	}

	public void customClicked(InputEvent event, float x, float y) {
		Util.playSound(AssetsUse.Common.commonBCS);
	}

	public void customTouchDown(InputEvent event, float x, float y, int pointer, int button) {
	}

	public void customTouchUp(InputEvent event, float x, float y, int pointer, int button) {
	}
}
