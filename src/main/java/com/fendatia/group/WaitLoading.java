/*
 * Shows and hides a loading overlay on the main stage through one shared instance. showLoadingMsg
 * builds a centred group made of a background, a spinning image and a still image. It wraps that
 * group in a stage-sized group and adds it to GlobalData.mainScreen's stage. removeLoadingMsg
 * detaches that wrapper and turns off the main screen's matting overlay.
 */
package com.fendatia.group;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.screen.MainScreen;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;

/**
 * Function: 载入过程中的动画
 */

public class WaitLoading {
	
	private static final WaitLoading waitLoading = new WaitLoading();
	/**
	 * The wrapper added by the latest showLoadingMsg call, which removeLoadingMsg detaches.
	 */
	private Group tempGroup;
	public static WaitLoading instance(){return waitLoading;}
	
	
	private WaitLoading(){
		
	}
	
	public void showLoadingMsg(){
		
		//loadingmsg 转圈圈的东西
		Group grp_loadingMsg = new Group();
		
		Image bgImage = new Image(AssetsUse.Common.commonWaitLoadingBgTexture);
		bgImage.setFillParent(true);
		Image image = new Image(new TextureRegionDrawable(new TextureRegion(AssetsUse.Common.commonWaitLoadingQQTexture)));
		// With the origin at the image centre, the rotation spins it in place.
		image.setOrigin(image.getWidth() * 0.5f, image.getHeight() * 0.5f);
		{
			RotateToAction rotateTo = Actions.rotateTo(360f, 1f, Interpolation.pow2Out);
			// The instant rotateTo(0) resets the angle after each turn; without it the angle would
			// stay at 360 and later rotateTo(360) steps would not move the image.
			SequenceAction sequence = Actions.sequence(rotateTo,Actions.rotateTo(0f, 0f));
			RepeatAction repeat = Actions.repeat(99, sequence);
			// Wrapping repeat(99) in forever keeps the spin going for as long as the actor has the
			// action.
			image.addAction(Actions.forever(repeat));
		}
		Image imageFa = new Image(new TextureRegionDrawable(new TextureRegion(	AssetsUse.Common.commonWaitLoadingFaTexture)));
		imageFa.setOrigin(imageFa.getWidth() * 0.5f, imageFa.getHeight() * 0.5f);
		
		grp_loadingMsg.setSize(image.getWidth(),image.getHeight());
		grp_loadingMsg.addActor(bgImage);
		grp_loadingMsg.addActor(image);
		grp_loadingMsg.addActor(imageFa);
		grp_loadingMsg.setOrigin(grp_loadingMsg.getWidth() / 2f, grp_loadingMsg.getHeight() / 2f);
	
		// Centred by the group's size: bgImage fills its parent, whose size here is the spinner image.
		float x = (GlobalData.WIDTH - grp_loadingMsg.getWidth()) / 2f;
		float y = (GlobalData.HEIGHT - grp_loadingMsg.getHeight()) / 2f;
		grp_loadingMsg.setPosition(x,y);
		grp_loadingMsg.toFront();
		//----------------------
		tempGroup = new Group();
		// Being stage-sized and touchable by default, this group is the hit target for touches
		// that land on none of its children, so actors added to the stage earlier do not receive
		// them.
		tempGroup.setSize(GlobalData.WIDTH, GlobalData.HEIGHT);
		tempGroup.addActor(grp_loadingMsg);

		GlobalData.mainScreen.getStage().addActor(tempGroup);

	}
	public void removeLoadingMsg(){
		// setShowAnbg(false) is called only while the entrance view is current.
		if(MainScreen.CURRENT_VIEW == MainScreen.VIEW_ENTRANCE){
			GlobalData.entranceView.setShowAnbg(false);
		}
		
		if(tempGroup != null){
			// remove() on an actor with no parent just returns false, so calls after the first
			// only repeat drawMatting(false).
			tempGroup.remove();
			GlobalData.mainScreen.drawMatting(false);
			
		}
	}
}
