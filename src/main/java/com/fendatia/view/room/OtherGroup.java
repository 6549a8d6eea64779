/*
 * Owns an untouchable overlay group holding two ting marks and a mandate label. It is built once
 * and reset between hands. The mandate flag is kept apart from the label. setMandate(true) sets
 * the flag and shows the label at once, while setMandate(false) only clears the flag and
 * cancelMandate only fades the label. cancelMandateQuick clears the flag and hides the label
 * immediately.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsTools;
import com.fendatia.util.assets.AssetsUse;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

/**
 * 其他显示区：托管中的提示和双方的听牌标记
 */
public class OtherGroup {
	private static final String MANDATE_TEXT = "托管中";
	private Group grp_other;
	private Image img_myTing;
	private Image img_enemyTing;
	private Label lab_mandate;
	private BitmapFont mandateFont;
	private boolean isMandate = false;
	/**
	 * Seconds for the mandate label to fade out.
	 */
	private float fadeTime = 0.3f;

	public OtherGroup(CocoStudioUIEditor cocoUIEditor) {
		grp_other = new Group();
		// Disabled touch lets taps reach the actors behind this overlay.
		grp_other.setTouchable(Touchable.disabled);
		// 听牌标记放在听动画结束的位置
		img_myTing = new Image(AssetsUse.RoomScreen.roomAnimeTingFontAR);
		img_myTing.setPosition(GlobalData.WIDTH - img_myTing.getWidth() - 50, GlobalData.y - img_myTing.getHeight() + 5);
		img_enemyTing = new Image(AssetsUse.RoomScreen.roomAnimeTingFontAR);
		img_enemyTing.setPosition(400, GlobalData.HEIGHT - 110);
		// A font generated only for the mandate text. dispose frees it, so OtherGroup must be
		// disposed to release it.
		mandateFont = AssetsTools.quick(MANDATE_TEXT, 40);
		lab_mandate = new Label(MANDATE_TEXT, new Label.LabelStyle(mandateFont, Color.YELLOW));
		lab_mandate.setPosition(GlobalData.WIDTH / 2 - lab_mandate.getPrefWidth() / 2, GlobalData.y + 10);
		grp_other.addActor(img_myTing);
		grp_other.addActor(img_enemyTing);
		grp_other.addActor(lab_mandate);
		// Starts with the mandate label and both ting marks hidden.
		resetDefault();
	}

	public Group getShow() {
		return grp_other;
	}

	public void resetDefault() {
		cancelMandateQuick();
		img_myTing.setVisible(false);
		img_enemyTing.setVisible(false);
	}

	public void dispose() {
		mandateFont.dispose();
	}

	public boolean isMandate() {
		return isMandate;
	}

	/**
	 * 托管时显示“托管中”；取消时只改状态，由cancelMandate隐藏
	 */
	public void setMandate(boolean isMandate) {
		this.isMandate = isMandate;
		if (isMandate) {
			lab_mandate.clearActions();
			// A fade from cancelMandate may still be running, or may have left alpha below 1. It
			// is cleared and alpha is restored before showing.
			lab_mandate.getColor().a = 1;
			lab_mandate.setVisible(true);
		}
	}

	/** 取消托管，淡出提示 */
	public void cancelMandate() {
		// Fades out, hides, and then restores alpha to 1 so that the next show is opaque.
		lab_mandate.addAction(Actions.sequence(Actions.fadeOut(fadeTime), Actions.visible(false), Actions.alpha(1)));
	}

	/** 立即取消托管（有人胡牌时） */
	public void cancelMandateQuick() {
		isMandate = false;
		// Clearing first stops any fade still running before the label is hidden.
		lab_mandate.clearActions();
		lab_mandate.setVisible(false);
	}

	public void displayMyTing() {
		img_myTing.setVisible(true);
	}

	public void displayEnemyTing() {
		img_enemyTing.setVisible(true);
	}
}
