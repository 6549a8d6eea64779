/*
 * Draws hall numbers as rows of images. Each method parses the string to an int and passes it to
 * UtilTools.resolveNumber. Every element of the returned array is a key into an image map from
 * AssetsUse.HallScreen, and fixed images stored under keys 10 or 11 are appended. Each call clears
 * the target group first, so a repeat call replaces the old row. setHallOnlineNum lets the row
 * fill the target group; the other two size the row and move the target group to the middle of its
 * parent.
 */
package com.fendatia.view.hall.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;

public class CustomNumImg {
     /**
      * 设置在线人数
      */
    public static void setHallOnlineNum(Group fullNumGroup, String num){
        fullNumGroup.clear();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string, and
        // because clear() already ran, the group is left empty.
        int intnum = Integer.valueOf(num);
        int[] iarr = UtilTools.resolveNumber(intnum);
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        for(int i = 0; i < iarr.length; i++){
            Image img = new Image(AssetsUse.HallScreen.hashMapHallOnlineNum.get(iarr[i]));
            horizontalGroup.addActor(img);
        }
        Image renImg = new Image(AssetsUse.HallScreen.hashMapHallOnlineNum.get(10));
        horizontalGroup.addActor(renImg);
        horizontalGroup.center();
        // Filling the parent lets center() place the row inside fullNumGroup itself, rather than
        // moving fullNumGroup as the other methods do.
        horizontalGroup.setFillParent(true);
        fullNumGroup.addActor(horizontalGroup);
    }

    /**
     * 设置大厅底部 基础金币
     */
    public static void setHallBaseNum(Group fullNumGroup, String num){
        fullNumGroup.clear();
        int intnum = Integer.valueOf(num);
        int[] iarr = UtilTools.resolveNumber(intnum);
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        horizontalGroup.align(Align.center);
        // Negative spacing makes neighbouring images overlap by 10 pixels; with scalex at 1 the
        // setScaleX calls change nothing.
        horizontalGroup.space(-10);
        float scalex = 1;
        //5位及以上
        if(iarr.length>=5){
            // For an array of length n of 5 or more, only the first n-4 entries are drawn,
            // followed by the key-11 image; e.g. with 6 entries i runs over 0 and 1, giving two
            // images.
            for(int i = 0; i <= iarr.length-5; i++) {
                Image img = new Image(AssetsUse.HallScreen.hashMapHallBaseNum.get(iarr[i]));
                img.setScaleX(scalex);
                horizontalGroup.addActor(img);
            }
            Image renImg = new Image(AssetsUse.HallScreen.hashMapHallBaseNum.get(11));
            horizontalGroup.addActor(renImg);
        }else{
            for(int i = 0; i < iarr.length; i++){
                Image img = new Image(AssetsUse.HallScreen.hashMapHallBaseNum.get(iarr[i]));
                img.setScaleX(scalex);
                horizontalGroup.addActor(img);
            }
        }
        Image render2Img = new Image(AssetsUse.HallScreen.hashMapHallBaseNum.get(10));
        render2Img.setScaleX(scalex);
        horizontalGroup.addActor(render2Img);
        horizontalGroup.center();
        // The row must have its preferred size before the centring below, because that step reads
        // getWidth().
        horizontalGroup.setSize(horizontalGroup.getPrefWidth(), horizontalGroup.getPrefHeight());
        fullNumGroup.addActor(horizontalGroup);
        // fullNumGroup must already have a parent or getParent() is null and this throws; e.g. a
        // parent 400 wide and a row 120 wide give x = 200 - 60 = 140.
        float groupWidth = fullNumGroup.getParent().getWidth();
        fullNumGroup.setX(groupWidth/2-horizontalGroup.getWidth()/2);

    }
    public static void setHallMinScoreNum(Group fullNumGroup, String num){
        fullNumGroup.clear();
        int intnum = Integer.valueOf(num);
        int[] iarr = UtilTools.resolveNumber(intnum);
        HorizontalGroup horizontalGroup = new HorizontalGroup();
        // Same cut as in setHallBaseNum, but here key 10 follows the shortened entries and key 11
        // closes every row.
        if(iarr.length>=5){
            for(int i = 0; i <= iarr.length-5; i++) {
                Image img = new Image(AssetsUse.HallScreen.hashMapHallMinScoreNum.get(iarr[i]));
                horizontalGroup.addActor(img);
            }
            Image renImg = new Image(AssetsUse.HallScreen.hashMapHallMinScoreNum.get(10));
            horizontalGroup.addActor(renImg);
        }else{
            for(int i = 0; i < iarr.length; i++){
                Image img = new Image(AssetsUse.HallScreen.hashMapHallMinScoreNum.get(iarr[i]));
                horizontalGroup.addActor(img);
            }
        }
        Image minImage = new Image(AssetsUse.HallScreen.hashMapHallMinScoreNum.get(11));
        horizontalGroup.addActor(minImage);
        horizontalGroup.center();
        horizontalGroup.setSize(horizontalGroup.getPrefWidth(), horizontalGroup.getPrefHeight());
        fullNumGroup.addActor(horizontalGroup);
        float groupWidth = fullNumGroup.getParent().getWidth();
        fullNumGroup.setX(groupWidth/2-horizontalGroup.getWidth()/2);
    }

}
