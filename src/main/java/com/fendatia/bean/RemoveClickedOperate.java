/*
 * Click listener for mahjong operate buttons; on each click it passes a shared button list and the
 * clicked button to UtilTools.clickOperate.
 */
package com.fendatia.bean;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.fendatia.util.UtilTools;

import java.util.List;

/**
 * 麻将中的点击操作按钮，点其中一个移除其它
 */
public class RemoveClickedOperate extends ClickListener {
    private List<Actor> listOperates;

    public RemoveClickedOperate(List<Actor> listOperates) {
        // The list is kept by reference, so clickOperate receives whatever the list holds at click
        // time.
        this.listOperates = listOperates;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        super.clicked(event, x, y);
        // getListenerActor is the actor carrying this listener, so a click on one of its child
        // actors still reports the button itself.
        UtilTools.clickOperate(listOperates, event.getListenerActor());
    }

}
