/*
 * Builds the settings panel from a CocoStudio layout that uses the hall texture atlas, and binds
 * two volume sliders and a close button. The constructor loads the layout, applies saved volumes
 * and then wires listeners, in that order, because the listeners need the actors that init looks
 * up. Dragging a slider writes straight into the static MySettings fields, and the close button
 * detaches the panel.
 */
package com.fendatia.view.hall;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.custom.ButtonClickListener;
import com.fendatia.util.assets.Assets;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.player.MySettings;

import java.util.ArrayList;
import java.util.List;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class SettingGroup {
	private CocoStudioUIEditor cocoUIEditor;
	private Button btn_gban;
	private Slider slider_bgsound;
	private Slider slider_efsound;
	private Group grp_main;

	public SettingGroup() {
		init();
		initStatus();
		addListener();
		// Centering the origin makes the scaling in addOpenAnim grow from the panel's middle
		// instead of its lower-left corner.
		grp_main.setOrigin(grp_main.getWidth() / 2, grp_main.getHeight() / 2);
	}

	private void init() {
		FileHandle uiFileHandle = Assets.getFileHandle("assets/ui/settingScreen.json");
		List<TextureAtlas> objects = new ArrayList<TextureAtlas>();
		objects.add(AssetsUse.HallScreen.hallTA);
		cocoUIEditor = new CocoStudioUIEditor(uiFileHandle, null, null, AssetsUse.fontFileHandle, objects);
		grp_main = cocoUIEditor.createGroup();
		slider_bgsound = (Slider) cocoUIEditor.findActor("slider_bgsound");
		slider_efsound = (Slider) cocoUIEditor.findActor("slider_efsound");
		// The width is set before positioning because the centering below reads getWidth.
		slider_bgsound.setWidth(379);
		slider_efsound.setWidth(379);
		// Position is center minus half size, so with width 379 the left edge lands at 680 - 189.5
		// = 490.5, keeping the slider centered on x 680 whatever height the layout gives it.
		slider_bgsound.setPosition(680 - slider_bgsound.getWidth() / 2, 399 - slider_bgsound.getHeight() / 2);
		slider_efsound.setPosition(680 - slider_efsound.getWidth() / 2, 299 - slider_efsound.getHeight() / 2);
		slider_bgsound.setValue(MySettings.bgSoundVolume);
		slider_efsound.setValue(MySettings.effectSoundVolume);
		btn_gban = (Button) cocoUIEditor.findActor("btn_gban");
	}

	private void addListener() {
		BtListener btListener = new BtListener();
		SliderListener sliderListener = new SliderListener();
		slider_bgsound.addListener(sliderListener);
		slider_efsound.addListener(sliderListener);
		btn_gban.addListener(btListener);
	}

	public void addOpenAnim() {
		// The first scaleTo has no duration, so it snaps the panel to 60 percent at once; the
		// second grows it back to full size over 0.05 seconds.
		SequenceAction sequence = Actions.sequence(Actions.scaleTo(0.6f, 0.6f), Actions.scaleTo(1, 1, 0.05f, Interpolation.linear));
		grp_main.addAction(sequence);
	}
	private void initStatus(){
		slider_bgsound.setValue(MySettings.bgSoundVolume);
		slider_efsound.setValue(MySettings.effectSoundVolume);
	}

	public Group getView() {
		return grp_main;
	}

	private class BtListener extends ButtonClickListener {

		@Override
		public void customClicked(InputEvent event, float x, float y) {
			super.customClicked(event, x, y);
			Actor listenerActor = event.getListenerActor();
			if (listenerActor == btn_gban) {
				grp_main.remove();
			}
		}
	}

	public class SliderListener extends ClickListener {
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			super.touchDragged(event, x, y, pointer);
			Actor listenerActor = event.getListenerActor();
			if (listenerActor == slider_bgsound) {
				float value = slider_bgsound.getValue();
				// Music is rescaled only on a real change, using value / 100, so a slider at 50
				// sets a volume of 0.5.
				if (MySettings.bgSoundVolume != value) {
					MySettings.bgSoundVolume = value;
					AssetsUse.Common.commonBGM.setVolume(MySettings.bgSoundVolume / 100);
				}
			} else if (listenerActor == slider_efsound) {
				// Effect volume is only stored; no sound is updated here.
				MySettings.effectSoundVolume = slider_efsound.getValue();
			}

		}
	}

}
