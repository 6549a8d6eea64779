/*
 * Shows a self-closing reward popup. The constructor loads a bitmap font and atlas images, centres
 * them in a root group sized to the halo image, and queues a pop-in scale on that group. The
 * looping child animations start only after the pop-in ends. Callers add the group from getView to
 * a stage. It closes after more than five seconds of acting or on a click, and closing both
 * detaches it and disposes the font.
 */
package com.fendatia.view.hall.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Disposable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;


/**
 *用户获取奖励
 *
 */
public class WidgetAwarding  extends Group implements Disposable{
	
	/**
	 * Owned and disposed by this widget; each instance loads its own copy of the font file.
	 */
	private BitmapFont btmFont;
	private Texture tture1;
	private Texture tture2;
	private Texture tture3;
	private Texture tture4;


	private Group rootGroup ;
	/**
	 * Seconds summed in the root group's act, so it only advances while the group is on an acting
	 * stage.
	 */
	private float startTime; 
	public WidgetAwarding(long addRewardCoin) {
		btmFont = new BitmapFont(Gdx.files.internal("assets/font/bignum.fnt"),false);
		btmFont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		Label label = new Label("您获得了 "+addRewardCoin+" 金币" , new Label.LabelStyle(btmFont, Color.WHITE));
		label.setOrigin(GlobalData.WIDTH/2,GlobalData.HEIGHT/2);
		
		Image imgGuangquan = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquan_border"));
		// getX(Align.center) is x plus half the width, and x is still 0 here, so the origin is the
		// image's own centre and buildScaleDa grows it from the middle.
		imgGuangquan.setOrigin(imgGuangquan.getX(Align.center),imgGuangquan.getY(Align.center));
		Image imgJinbiDui = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquan_content"));
		
		Image imgGuang = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquang"));
		
		Image imgsg1 = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquang_content_sg"));
		Image imgsg2 = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquang_content_sg"));
		Image imgsg3 = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquang_content_sg"));
		Image imgsg4 = new Image(AssetsUse.HallScreen.hallTA.findRegion("img_guangquang_content_sg"));
		
		rootGroup = new Group(){
			@Override
			public void act(float delta) {
				super.act(delta);
				//显示超过5秒自动关闭
				startTime += delta;
				if(startTime>5){
					startTime = 0;
					close();
				}
			}
		};

		// The group has a size set below, so clicks inside its bounds close it even when they miss
		// the children.
		rootGroup.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				close();
			}
		});

		//开始设置尺寸
		rootGroup.setSize(imgGuang.getWidth(),imgGuang.getHeight());
		//设置位置
		rootGroup.setPosition(GlobalData.WIDTH/2-rootGroup.getWidth()/2,GlobalData.HEIGHT/2-rootGroup.getHeight()/2);

		//定位小边框
		imgGuangquan.setPosition(rootGroup.getWidth()/2 - imgGuangquan.getWidth()/2, rootGroup.getHeight()/2 - imgGuangquan.getHeight()/2);
		// Add order is draw order: border, spinning halo, coin pile, four sparkles, then the label
		// on top.
		rootGroup.addActor(imgGuangquan);
		
		
		//定位光圈
		imgGuang.setPosition(rootGroup.getWidth()/2 - imgGuang.getWidth()/2, rootGroup.getHeight()/2 - imgGuang.getHeight()/2);
		imgGuang.setOrigin(imgGuang.getX(Align.center), imgGuang.getY(Align.center));
		rootGroup.addActor(imgGuang);
		
		//定位金币堆
		imgJinbiDui.setPosition(rootGroup.getWidth()/2 - imgJinbiDui.getWidth()/2, rootGroup.getHeight()/2 - imgJinbiDui.getHeight()/2);
		rootGroup.addActor(imgJinbiDui);
		
		imgsg1.setOrigin(imgsg1.getX(Align.center), imgsg1.getY(Align.center));
		// Sparkles use fixed coordinates from the group's lower-left corner instead of centring.
		imgsg1.setPosition(400,420);
		
		imgsg2.setOrigin(imgsg2.getX(Align.center), imgsg2.getY(Align.center));
		imgsg2.setPosition(430,440);
		
		imgsg3.setOrigin(imgsg3.getX(Align.center), imgsg3.getY(Align.center));
		imgsg3.setPosition(530,460);
		
		imgsg4.setOrigin(imgsg4.getX(Align.center), imgsg4.getY(Align.center));
		imgsg4.setPosition(470,500);
		
		rootGroup.setOrigin(rootGroup.getWidth()/2, rootGroup.getHeight()/2);
		// scaleTo with no duration snaps to 0.6 at once, then the group grows to 1 over 0.2 s; run
		// then starts every child animation together.
		rootGroup.addAction(Actions.sequence(Actions.scaleTo(0.6f, 0.6f),Actions.scaleTo(1f, 1f, 0.2f) ,Actions.run(new Runnable() {
			@Override
			public void run() {
				buildScaleDa(imgGuangquan);
				buildZhuana(imgGuang);
				buildSansuoAction(imgsg1);
				buildSansuoAction(imgsg2);
				buildSansuoAction(imgsg3);
				buildSansuoAction(imgsg4);
			}
		})));
		
		//定位四个飞出来的金币
		rootGroup.addActor(imgsg1);
		rootGroup.addActor(imgsg2);
		rootGroup.addActor(imgsg3);
		rootGroup.addActor(imgsg4);
		
		label.setPosition(rootGroup.getWidth()/2 - label.getPrefWidth()/2, rootGroup.getHeight()/2 - label.getPrefHeight()/2);
		rootGroup.addActor(label);
	}
	


	
	

	/**
	 * Snaps to zero scale, then grows to full size over 0.5 s with a sine ease-in.
	 */
	private void buildScaleDa(Actor actor) {
		SequenceAction sequence = Actions.sequence( Actions.scaleTo(0, 0),Actions.scaleTo(1, 1,0.5f, Interpolation.sineIn));
		actor.addAction(sequence);
	}
	
	/**
	 * Rotates to -360 over 6 s, which is 60 degrees a second, then snaps to 0; that is the same
	 * orientation, so the endless spin shows no jump.
	 */
	private void buildZhuana(Actor actor) {
		RepeatAction forever = Actions.forever( Actions.sequence(Actions.rotateTo(-360,6),Actions.rotateTo(0)));
		actor.addAction(forever);
	}
	
	
	/**
	 * One loop lasts 4 s: reset, two seconds scaling to 1 while turning to 360, reset again, then
	 * two seconds scaling to 0 while turning to 360. The two resets are separate objects because
	 * each action keeps its own state inside a sequence.
	 */
	private void buildSansuoAction(Actor actor){
		ParallelAction reset = Actions.parallel(Actions.scaleTo(0,0),Actions.rotateTo(0));
		ParallelAction resetAgain = Actions.parallel(Actions.scaleTo(0,0),Actions.rotateTo(0));
		ParallelAction growAndTurn = Actions.parallel(Actions.scaleTo(1,1,2),Actions.rotateTo(360,2));
		ParallelAction shrinkAndTurn = Actions.parallel(Actions.scaleTo(0,0,2),Actions.rotateTo(360,2));
		SequenceAction sequence = Actions.sequence(reset,growAndTurn,resetAgain,shrinkAndTurn);
		RepeatAction forever = Actions.forever(sequence);
		actor.addAction(forever);
	}
	
	
	/**
	 * 关闭 删除资源
	 */
	private void  close(){
		// Removal comes first, so the group stops drawing before the font it uses is disposed.
		rootGroup.remove();
		dispose();
	}

	/**
	 * 获取显示的视图
	 */
	public Group getView(){
		return rootGroup;
	}

	@Override
	public void dispose() {
		// The null checks, plus nulling afterwards, make a repeated dispose call do nothing.
		if(tture1 != null){tture1.dispose();}
		if(tture2 != null){tture2.dispose();}
		if(tture3 != null){tture3.dispose();}
		if(tture4 != null){tture4.dispose();}
		if(btmFont != null){btmFont.dispose();}
		btmFont = null;
		tture1 = null;
		tture2 = null;
		tture3 = null;
		tture4 = null;
	}
}
