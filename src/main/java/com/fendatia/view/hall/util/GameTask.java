/*
 * Builds a scrollable list of task rows from TaskSysLogic.syslistTasks and marks a row complete
 * when its ID appears in the finished-ID list of GlobalData.taskStep. The constructor prepares
 * three fonts from text that includes every task detail, then calls init. updateView reruns init
 * to rebuild the list, and dispose releases the fonts.
 */
package com.fendatia.view.hall.util;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Disposable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.view.HallView;

import java.util.ArrayList;

public class GameTask extends Group implements Disposable {

    public TextureAtlas atlas;
    public BitmapFont titleFont;
    public BitmapFont awardFont;
    public BitmapFont jinduFont;
    private OneTaskItem oneTaskItem;
    private ScrollPane sp;

    public static String username;

    public static String getTaskString(){
        String str = "";
        for(TaskItem item : TaskSysLogic.syslistTasks) {
            str += item.getDetail();
        }
        return str;
    }

    /**
     * Collects each run of digits in order. When there are at least two runs, it adds the text
     * with the second run and then the first run removed, each with its trailing space; e.g. "Win
     * 3 games 10 times" gives ["3", "10", "Win games times"].
     */
    public static ArrayList<String> getNumForString(String str){
        ArrayList<String> list = new ArrayList<String>();
        String[] strs = str.replaceAll("[^0-9]",",").split(",");
        for (String s:strs){
            if(s.length()>0) {
                list.add(s);
            }
        }
        if(list.size()>1) {
            list.add(str.replace(list.get(1) + " ", "").replace(list.get(0) + " ", ""));
        }
        return list;
    }

    public GameTask(HallView mainGroup){
        atlas = AssetsUse.HallScreen.hallTA;
        this.titleFont = AssetsTools.quick("可领取新手试练",40);
        // The text passed in joins every task detail with the fixed label characters and digits.
        this.awardFont = AssetsTools.quick(getTaskString()+"奖励元宝:0123456789",36);
        this.jinduFont = AssetsTools.quick(getTaskString()+"完成度"+":/0123456789",30);
        init();
    }

    private void init(){
        VerticalGroup verticalGroup = new VerticalGroup();

        // Each call builds a new ScrollPane in place of the old one.
        for (int i = 0; i < TaskSysLogic.syslistTasks.size(); i++) {
            TaskItem taskItem = TaskSysLogic.syslistTasks.get(i);
            oneTaskItem = new OneTaskItem(this, taskItem);
            // A row is marked complete when its task ID matches any entry of the finished-ID list.
            for(int j = 0;j<GlobalData.taskStep.getFinshTaskIds().size();j++){
                if(taskItem.getId()==GlobalData.taskStep.getFinshTaskIds().get(j).intValue()){
                    oneTaskItem.setComplete();
                }
            }
            verticalGroup.addActor(oneTaskItem.getGroup());
        }
        verticalGroup.setSize(1260f, verticalGroup.getPrefHeight());
        if (sp != null) sp.remove();
        sp = new ScrollPane(verticalGroup);
        // Rows are 1260 wide like the pane, so the list scrolls vertically once the rows are
        // taller than 590.
        sp.setSize(1260,590);
        addActor(sp);
        // The finished IDs are consumed here: the list is empty after each call, so a later
        // rebuild only sees IDs added since then.
        GlobalData.taskStep.getFinshTaskIds().clear();
    }

    @Override
    public void dispose() {
        // Only the fonts are released; the atlas is taken from AssetsUse.HallScreen and is left
        // alone.
        if(titleFont != null){
            titleFont.dispose();
        }
        if(awardFont != null){
            awardFont.dispose();
        }
        if(jinduFont != null){
            jinduFont.dispose();
        }
    }
    public void updateView(){
        init();
    }
}
