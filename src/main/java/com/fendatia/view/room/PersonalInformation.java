/*
 * Shows a popup card with a player's id, nickname, sex, score and level. The constructor calls
 * loadAssets, initialize and addListener in that order, since the listener needs the group found
 * in initialize. updateDataByPlayer fills the labels and then calls display, which centres the
 * card and fades it in and out on a timer. A click on the card calls hide.
 */
package com.fendatia.view.room;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.bean.Player;
import com.fendatia.custom.interfaces.View;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilTools;

import org.freyja.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class PersonalInformation implements View{

	private CocoStudioUIEditor uiEditor;
	
	private Group grp_personalMsg ;//显示
	private Image img_personalHead ;
	private Label lab_id ;
	private Label lab_nickName ;
	private Label lab_sex ;
	private Label lab_score ;
	private Label lab_grade ;
	/**
	 * fadeTime is the length of each fade in seconds, and defaultShowTime is how long the card
	 * stays fully shown between its fades.
	 */
	private float fadeTime = 0.3f ;
	private float defaultShowTime = 3F ;  
	
	
	
	public PersonalInformation(CocoStudioUIEditor uiEditor){
		this.uiEditor = uiEditor;
		loadAssets();
		initialize();
		addListener();
	}
	
	@Override
	public void loadAssets() {
		
	}

	@Override
	public void initialize() {
		grp_personalMsg = (Group) uiEditor.findActor("grp_personalMsg");
		grp_personalMsg.setTouchable(Touchable.enabled);
		img_personalHead = (Image) uiEditor.findActor("img_personalHead");
		lab_id = (Label) uiEditor.findActor("lab_id");
		lab_nickName = (Label) uiEditor.findActor("lab_nickName");
		lab_sex = (Label) uiEditor.findActor("lab_sex");
		lab_score = (Label) uiEditor.findActor("lab_scorepm");
		lab_grade = (Label) uiEditor.findActor("lab_gradepm");
	}

	@Override
	public void updateView() {
	}

	public void updateDataByPlayer(Player p){
		img_personalHead.setDrawable(img_personalHead.getDrawable());
		lab_id.setText(p.getId());
		// A name of up to 8 characters is shown whole. Longer names keep the first 3 characters
		// and 3 characters near the end. For example, "abcdefghij" gives substring(6, 9), so the
		// result is "abc. . .ghi".
		if(p.getName().length()<=8){
			lab_nickName.setText(p.getName());
		}else{
			lab_nickName.setText(p.getName().substring(0, 3)+". . ."+p.getName().substring(p.getName().length()-4 , p.getName().length()-1));
		}
		// Only the exact string "man" maps to 男, and any other value maps to 女. A null sex throws
		// NullPointerException here.
		lab_sex.setText(p.getSex().equals("man") ? "男":"女");
		lab_score.setText(UtilTools.toWholeNumber(new StringBuilder().append(p.getScore()).toString()));
		lab_grade.setText(new StringBuilder().append(p.getLevel()).toString());
		// Each call starts a new fade sequence in place of the one still running.
		display();
	}
	
	@Override
	public void addListener() {
		BtnClickListener btnClickListener = new BtnClickListener();
		grp_personalMsg.addListener(btnClickListener);
	}

	@Override
	public Group getShow() {
		return grp_personalMsg;
	}

	/**
	 * clearActions stops any running sequence, so a repeat call restarts the timer. The sequence
	 * sets alpha to 1 at once, jumps to the centre, fades in over 0.3 s, holds for 3 s, fades out
	 * over 0.3 s, and ends invisible.
	 */
	@Override
	public void display() {
		grp_personalMsg.clearActions();
		grp_personalMsg.setVisible(true);
		AlphaAction fadeInAlpha = Actions.fadeIn(0f);
		// The card is centred by subtracting half its own size. For example, with WIDTH 1280 and a
		// card 400 wide, x is 640 - 200 = 440.
		MoveToAction moveToCenter = Actions.moveTo(GlobalData.WIDTH/2-grp_personalMsg.getWidth()/2, GlobalData.HEIGHT/2-grp_personalMsg.getHeight()/2);
		AlphaAction fadeInAlphaM = Actions.fadeIn(fadeTime);
		DelayAction delayZ = Actions.delay(defaultShowTime);
		AlphaAction fadeOutAlpha = Actions.fadeOut(fadeTime);
		grp_personalMsg.addAction(Actions.sequence(fadeInAlpha,moveToCenter,fadeInAlphaM,delayZ,fadeOutAlpha,Actions.visible(false)));
	}

	/**
	 * Visibility is turned off straight away. The fade-out added just before it runs on the group
	 * while it is already hidden.
	 */
	@Override
	public void hide() {
		AlphaAction fadeOutAction = Actions.fadeOut(fadeTime);
		grp_personalMsg.addAction(fadeOutAction);
		grp_personalMsg.setVisible(false);
	}

	@Override
	public void dispose() {
		
	}
	
	/**
	 * A click directly on grp_personalMsg closes the card.
	 */
	private class BtnClickListener extends ClickListener{
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			Actor actor = event.getListenerActor();
			if(actor == grp_personalMsg){
				hide();
			}else if(actor.getParent() == actor){
				hide();
			}
		}
	}

	

}
