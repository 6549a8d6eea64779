/*
 * Shows a single pass button at the right edge of the operate area. Clicking it hands off to
 * UtilTools.cancelOperate.
 */
package com.fendatia.actor.tools;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;

public class CanelOperateHintDialogActor extends Group {

	public CanelOperateHintDialogActor() {

		ImageButton btnCanelCard = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateGuoAR)),
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateGuoAR)));
		// Its right edge sits on GlobalData.x, the same anchor the other operate buttons use.
		btnCanelCard.setPosition(GlobalData.x - btnCanelCard.getWidth(), GlobalData.y);

		btnCanelCard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The pass itself is handled entirely by UtilTools.cancelOperate.
				UtilTools.cancelOperate();
			}
		});
		addActor(btnCanelCard);

	}
}
