/*
 * Shows a cancel button that leaves ting mode and gives the player back normal control of their
 * hand.
 */
package com.fendatia.actor.tools;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;

public class CanelTingHintDialogActor extends Group {

	public CanelTingHintDialogActor() {

		ImageButton btnCanelCard = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)),
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)));
		btnCanelCard.setPosition(GlobalData.x - btnCanelCard.getWidth(), GlobalData.y);

		btnCanelCard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// Order of steps: clear the temporary operate UI first, then reset the ting flag,
				// and then make the hand visible and playable again.
				RoomView roomView = GlobalData.roomView;
				roomView.clearOperateTemp();
				roomView.getActor_myHandCards().setHasTing(false);
				roomView.getActor_myHandCards().setVisible(true);
				roomView.getActor_myHandCards().setCanPut(true);
			}
		});
		addActor(btnCanelCard);
	}
}
