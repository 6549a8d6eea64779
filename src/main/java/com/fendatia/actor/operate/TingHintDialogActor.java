/*
 * Shows the ting button during play. On its first click it opens a row of options, one per card
 * that can be discarded, each listing the cards that discard would wait on and how many remain.
 * Choosing an option locks the hand, sends the ting to the server, sets the static isFirstTing
 * flag and plays my ting animation. The button's checked image is the cancel image, and
 * ImageButton toggles it on each click.
 */
package com.fendatia.actor.operate;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.animate.util.UtilAnime;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.RoomView;
import com.fendatia.view.room.util.CustomNumImg;

import java.util.Map;

/**
 *	听牌按钮
 * 
 */
public class TingHintDialogActor extends Group {
	/**
	 * 按钮中间的空隙
	 */
	private final static int space = 8;
	/** 听牌后服务器回来的出牌要播放出牌动画 */
	public static boolean isFirstTing;
	private ImageButton btnTingCard;
	/** 可打出的牌 -> 打出后听的牌和张数 */
	private Map<String, Map<String, Integer>> tingOptions;
	/** 是否第一击 */
	private boolean isFirstClick = true;

	/**
	 * 显示听牌按钮
	 * @param tingOptions 打哪张牌可以听，以及听哪些牌
	 */
	public void start(Map<String, Map<String, Integer>> tingOptions) {
		// clear drops any previous button and option row before the new ones are built.
		clear();
		this.tingOptions = tingOptions;
		btnTingCard = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateTingAR))
				, null
				, new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)));
		// 取消听牌按钮在第一个位置，听牌按钮默认在第二个
		setButtonPositionX(2);
		btnTingCard.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The first click opens the options. Every later click is treated as cancel: it
				// clears the temporary operate area and makes the hand playable again without
				// ting.
				if (isFirstClick) {//点听时
					showTingCardsGroup();
					isFirstClick = false;
				} else {//点取消时
					RoomView roomView = GlobalData.roomView;
					roomView.clearOperateTemp();
					roomView.getActor_myHandCards().setHasTing(false);
					roomView.getActor_myHandCards().setCanPut(true);
				}
			}
		});
		addActor(btnTingCard);
	}

	/**
	 * 重新设置坐标
	 * @param x 第几个按钮
	 */
	public void setButtonPositionX(int x) {
		// x counts button widths leftward from GlobalData.x. For example, x 2 with a 100-wide
		// button puts the left edge at GlobalData.x - 200.
		btnTingCard.setPosition(GlobalData.x - btnTingCard.getWidth() * x, GlobalData.y);
	}

	public Actor getBtnTingCard() {
		return btnTingCard;
	}

	/**
	 * 显示听牌的选择组：打出的牌，以及听的牌和剩余张数
	 */
	private void showTingCardsGroup() {
		HorizontalGroup optionRow = new HorizontalGroup();
		optionRow.space(space);
		// Options appear in the keySet order of the map that was passed in.
		for (final String outCard : tingOptions.keySet()) {
			Group optionGroup = new Group();
			Image image = new Image(new NinePatchDrawable(
					new NinePatch(AssetsUse.RoomScreen.roomOperateCardBgTexture, 20, 20, 20, 20)));
			HorizontalGroup aTingGroup = new HorizontalGroup();
			aTingGroup.space(space);
			// The discarded card uses the hand-card images, while the waited-on cards below use
			// the out-card images.
			aTingGroup.addActor(new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(outCard)));
			for (String huCard : tingOptions.get(outCard).keySet()) {
				VerticalGroup huGroup = new VerticalGroup();
				huGroup.addActor(new Image(AssetsUse.RoomScreen.hashMapArCardOut.get(huCard)));
				Group numGroup = new Group();
				// A fixed 54 x 30 box under each waited-on card holds the digits of its remaining
				// count.
				numGroup.setSize(54, 30);
				CustomNumImg.setRoomNumImage(numGroup, UtilTools.getCardResidueCount(huCard) + "");
				huGroup.addActor(numGroup);
				aTingGroup.addActor(huGroup);
			}
			aTingGroup.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// 打出的牌由服务器回传后播放出牌动画
					isFirstTing = true;
					// Locks the hand so that no other card can be put while the ting is sent.
					GlobalData.roomView.getActor_myHandCards().setCanPut(false);
					UtilCmd.tingCard(outCard);
					GlobalData.roomView.clearOperateTemp();
					// 自己的听牌动画，结束后显示听牌标记
					UtilAnime.showQHTing(GlobalData.beanPlayer.getId());
				}
			});
			image.setFillParent(true);
			// A HorizontalGroup gets its size from its layout, so it is set to its preferred size
			// before the parent is sized from it. Content of 200 x 100, for example, gives a 230 x
			// 120 background, with the content 15 px in from the sides and 10 px from the top and
			// bottom.
			aTingGroup.setSize(aTingGroup.getPrefWidth(), aTingGroup.getPrefHeight());
			optionGroup.setSize(aTingGroup.getWidth() * 1.15f, aTingGroup.getHeight() * 1.2f);
			aTingGroup.setPosition(optionGroup.getWidth() / 2 - aTingGroup.getWidth() / 2, optionGroup.getHeight() / 2 - aTingGroup.getHeight() / 2);
			optionGroup.addActor(image);
			optionGroup.addActor(aTingGroup);
			optionRow.addActor(optionGroup);
		}
		// Centred horizontally by preferred width, with its bottom at one third of the screen
		// height.
		optionRow.setPosition(GlobalData.WIDTH / 2 - optionRow.getPrefWidth() / 2, GlobalData.HEIGHT / 3);
		addActor(optionRow);
	}
}
