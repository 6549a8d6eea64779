/*
 * Offers the chow (eat) action on the opponent's discard. start saves the possible combinations
 * and the discarded card, shows my clock, blocks discarding and adds one button. With a single
 * combination a click applies it at once. Otherwise the first click shifts the button and lays out
 * a row of choice panels, each with a listener holding its index, and a later click on the button
 * cancels through UtilTools.cancelOperate. eatHandle is the shared end point: it records the
 * combination, marks the opponent's last discard as taken, removes my own tiles from the hand and
 * sends the command.
 */
package com.fendatia.actor.operate;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.room.ClockGroup;

import java.util.HashMap;
import java.util.List;

/**
 *	吃牌按钮
 * 
 */
public class EatHintDialogActor extends Group {
	/**
	 * 按钮中间的空隙
	 */
	private final static int space = 8;
	private ImageButton bt_eatCard;
	/** 吃牌组合 */
	private List<List<String>> list_eatCards;
	/** 是否第一击 */
	private boolean isFirstClick = true;
	/**
	 * Compared against each tile in eatHandle, so that only tiles other than the taken discard are
	 * removed from the hand.
	 */
	private String enemyPutOutCard;

	/**
	 * 显示吃牌提示框select吃牌组合
	 * @param list_eatCards 可以吃的牌的组合
	 * @param enemyPutOutCard 敌方打出的牌
	 */
	public void start(List<List<String>> list_eatCards, String enemyPutOutCard){
		// Clears the old buttons and card groups, but isFirstClick is not reset here.
		clear();
		this.enemyPutOutCard = enemyPutOutCard;
		this.list_eatCards = list_eatCards;
		ClockGroup beanClock = GlobalData.roomView.getBeanClock();
        beanClock.showMyClock(null);
        GlobalData.roomView.getActor_myHandCards().setCanPut(false);
        bt_eatCard = new ImageButton(
				new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateChiAR))
				, null
				, new TextureRegionDrawable(new TextureRegion(AssetsUse.RoomScreen.roomOperateQuxiaoAR)));
        bt_eatCard.addListener(new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float tempx, float tempy) {
        		super.clicked(event, tempx, tempy);
        		// The single-combination path skips the selection row and never changes
        		// isFirstClick.
        		if (EatHintDialogActor.this.list_eatCards.size() == 1) {//如果只有一种吃法
        			eatHandle(0);
        		} else {
					if (isFirstClick) {//点吃时
						// Moves the button one width left of GlobalData.x as the selection row
						// appears; from now on the same button acts as cancel.
						setButtonPositionX(1);
						showEatCardsGroup();
						isFirstClick = false;
					} else {//点取消时
						UtilTools.cancelOperate();
					}
				}
        	}
        	
        });
        addActor(bt_eatCard);
	}
	
	/**
	 * 重新设置坐标
	 * @param x 多少个吃按钮
	 */
	public void setButtonPositionX(int x) {
		bt_eatCard.setPosition(GlobalData.x - bt_eatCard.getWidth() * x, GlobalData.y);
		
	}
	
	/**
	 * 显示吃牌的选择组
	 */
	private void showEatCardsGroup(){
		HorizontalGroup optionRow = new HorizontalGroup();
		optionRow.space(space);
        int size = list_eatCards.size();
        for (int i = 0; i < size; i++) {
            Group optionGroup = new Group();
            Image image = new Image(new NinePatchDrawable(
                    new NinePatch(AssetsUse.RoomScreen.roomOperateCardBgTexture, 20, 20, 20, 20)));
            HorizontalGroup aEatGroup = new HorizontalGroup();
            Image[] img_EatCardsGroup = new Image[3];
            List<String> list_oneGroupCard = list_eatCards.get(i);
            for (int j = 0; j < list_oneGroupCard.size(); j++) {
                // Each tile image is looked up in hashMapArCardHang by the tile's name.
                img_EatCardsGroup[j] = new Image(AssetsUse.RoomScreen.hashMapArCardHang.get(list_oneGroupCard.get(j)));
                aEatGroup.addActor(img_EatCardsGroup[j]);
            }
            // The listener sits on the tile row rather than on the background panel, so a click
            // must land on the tiles; index i links the click back to list_eatCards.get(i).
            aEatGroup.addListener(new MyClickListener(i));
            image.setFillParent(true);
            // A HorizontalGroup does not size itself, so it gets its preferred size first; the
            // panel is then 15% wider and 20% taller, for example 180x60 tiles give a 207x72
            // panel, and the row is centred inside it.
            aEatGroup.setSize(aEatGroup.getPrefWidth(), aEatGroup.getPrefHeight());
            optionGroup.setSize(aEatGroup.getWidth() * 1.15f, aEatGroup.getHeight() * 1.2f);
            aEatGroup.setPosition(optionGroup.getWidth() / 2 - aEatGroup.getWidth() / 2, optionGroup.getHeight() / 2 - aEatGroup.getHeight() / 2);
            optionGroup.addActor(image);
            optionGroup.addActor(aEatGroup);
            optionRow.addActor(optionGroup);
        }
        // Centres the whole row horizontally at one third of the screen height, using its
        // preferred width because no parent layout sizes it.
        optionRow.setPosition(GlobalData.WIDTH / 2 - optionRow.getPrefWidth() / 2, GlobalData.HEIGHT / 3);
        addActor(optionRow);
	}
	
    public class MyClickListener extends ClickListener {
        private int index;

        public MyClickListener(int index) {
            super();
            this.index = index;
        }

        public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
            super.clicked(event, x, y);
            eatHandle(index);
        }
    }
    
    /**
	 * 吃牌操作
	 * @param index 吃牌组合的下标
	 */
	private void eatHandle(int index) {
		List<String> eatList = list_eatCards.get(index);
		HashMap<String, List<String>> hashMap = new HashMap<>();
		hashMap.put("eat", eatList);
		Cards beanCards = GlobalData.roomView.getBeanCards();
		Cards beanEnemyCards = GlobalData.roomView.getBeanEnemyCards();
		beanCards.getListOperaCards().add(hashMap);
		
		// Treats the opponent's most recent discard as the tile being eaten and flags it as
		// operated; an empty discard list makes get(-1) throw.
		OutCards outCards = beanEnemyCards.getListPutOutCards().get(beanEnemyCards.getListPutOutCards().size() - 1);
        outCards.setOperaed(true);
		// The combination includes the opponent's tile, which was never in the hand, so it is
		// skipped; each other tile removes one matching hand entry, for example eatList [3w,4w,5w]
		// with discard 4w removes 3w and 5w.
		for (String eat : eatList){
			if(!eat.equals(enemyPutOutCard))
				beanCards.getListHandCards().remove(eat);
		}
		
		//发送吃牌指令
    	UtilCmd.eatCard(eatList);
    	GlobalData.roomView.clearOperateTemp();
	}
}
