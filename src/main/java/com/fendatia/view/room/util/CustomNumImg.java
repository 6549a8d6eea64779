/*
 * Renders a numeric string as a centred horizontal row of digit images inside a target group,
 * replacing whatever the group held before. The three methods share one pattern: parse the string,
 * split it with UtilTools.resolveNumber, then look up one image per returned element in
 * hashMapRoomNumAR. Two variants put a fixed marker image in front of the digits and leave 5
 * pixels between items.
 */
package com.fendatia.view.room.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;

public class CustomNumImg {
	/**
	 * 设置一般的数字
	 * @param fullNumGroup 把一般的组装组件添加到这里
	 * @param num 需要显示的数量
	 */
	public static void setRoomNumImage(Group fullNumGroup, String num) {
		// Clearing first makes repeated calls replace the previous row instead of stacking a new
		// row on top of it.
		fullNumGroup.clear();
		// Integer.valueOf throws NumberFormatException for a non-numeric or empty string, and this
		// happens after the group has already been cleared.
		int[] digits = UtilTools.resolveNumber(Integer.valueOf(num));
		
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		for (int i = 0; i < digits.length; i++) {
			Image image = new Image(AssetsUse.RoomScreen.hashMapRoomNumAR.get(digits[i]));
			horizontalGroup.addActor(image);
		}
		horizontalGroup.center();
		// Filling the parent and centring keeps the row centred in fullNumGroup whatever the
		// number of digits.
		horizontalGroup.setFillParent(true);
		fullNumGroup.addActor(horizontalGroup);
		
	}
	/**
	 * 设置 带翻牌数量
	 * @param fullNumGroup 把一般的组装组件添加到这里
	 * @param num 需要显示的数量
	 */
	public static void setRoomNumImageHasDouble(Group fullNumGroup, String num) {
		fullNumGroup.clear();
		int[] digits = UtilTools.resolveNumber(Integer.valueOf(num));
		
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.space(5);
		{
			Image cheng = new Image(AssetsUse.RoomScreen.roomNumDoubleAR);
			horizontalGroup.addActor(cheng);
		}
		
		for (int i = 0; i < digits.length; i++) {
			Image image = new Image(AssetsUse.RoomScreen.hashMapRoomNumAR.get(digits[i]));
			horizontalGroup.addActor(image);
		}
		horizontalGroup.center();
		horizontalGroup.setFillParent(true);
		fullNumGroup.addActor(horizontalGroup);
		
	}
	/**
	 * 设置 带加翻
	 * @param fullNumGroup 把一般的组装组件添加到这里
	 * @param num 需要显示的数量
	 */
	public static void setRoomNumImageHasAdd(Group fullNumGroup, String num) {
		fullNumGroup.clear();
		int[] digits = UtilTools.resolveNumber(Integer.valueOf(num));
		
		HorizontalGroup horizontalGroup = new HorizontalGroup();
		horizontalGroup.space(5);
		{
			Image cheng = new Image(AssetsUse.RoomScreen.roomNumAddFanAR);
			horizontalGroup.addActor(cheng);
		}
		
		for (int i = 0; i < digits.length; i++) {
			Image image = new Image(AssetsUse.RoomScreen.hashMapRoomNumAR.get(digits[i]));
			horizontalGroup.addActor(image);
		}
		
		horizontalGroup.center();
		horizontalGroup.setFillParent(true);
		fullNumGroup.addActor(horizontalGroup);
		
	}
}
