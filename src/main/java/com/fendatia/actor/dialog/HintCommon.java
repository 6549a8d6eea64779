/*
 * Builds a centred pop-up hint: a shade image plus a nine-patch window with the message label. The
 * window scales open horizontally and the hint is removed after a delay or on any click.
 * getDialogGroup first empties the main screen's hint group and the previous group, then getDialog
 * creates the font, window and label. closeDialog disposes the font, removes the window and group
 * and calls MgrAction.unlock. The font, window, group and delay live in fields, so each call
 * replaces the previous hint's references, and a delay set through the two-argument overload stays
 * in force for later one-argument calls.
 */
package com.fendatia.actor.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsTools;
import com.fendatia.util.assets.AssetsUse;

import game.frame.mgrAction.MgrAction;

/**
 * 簡單乾提示框
 *
 */
public class HintCommon {
    private static final int fontSize = 35;
    private static final Color COLOR = new Color(0.90980393f, 1, 0.54509807f, 1);
    private static final float scaleTime = 0.2f;
    private BitmapFont bitmapFont;
    private Window window;
    private Group group;
    /**
     * Default of 3 seconds, used until the two-argument overload overwrites it; the new value is
     * not reset afterwards.
     */
    private float delayRemoveTime = 3.0f;

    /**
     * 获取一个提示信息弹窗组  在time后消失
     *
     * @param promptContent 提示信息
     * @param time          弹窗自动消失
     */
    public Group getDialogGroup(String promptContent, float time) {
        this.delayRemoveTime = time;
        return getDialogGroup(promptContent);
    }

    /**
     * 获取一个提示信息弹窗组
     *
     * @param promptContent 提示信息
     */
    public Group getDialogGroup(String promptContent) {
        // Emptying both the screen's hint group and the previous group first means a new hint
        // replaces any hint still showing instead of stacking on it.
        GlobalData.mainScreen.getHintGroup().clear();
        if (group != null) group.clear();

        Group mainGroup = new Group();

        Image shade = new Image(AssetsUse.Common.commonBiliEffect);

        Window dialog = getDialog(promptContent);
        dialog.setX(25);
        dialog.setY(15);
        mainGroup.addActor(dialog);

        mainGroup.addActor(dialog);
        mainGroup.setOrigin(mainGroup.getWidth() / 2, mainGroup.getHeight() / 2);
        ScaleToAction scaleTo1 = Actions.scaleTo(1.0f, 1.0f, scaleTime);
        // The window starts at zero width scale and full height, then stretches to 1x over
        // scaleTime (0.2 s); because getDialog set its origin near its centre, it opens outward
        // from the middle.
        window.addAction(Actions.sequence(Actions.scaleTo(0.0f, 1.0f), scaleTo1));

        // Centres the hint on screen from the dialog's size; for example, a 509-wide dialog on a
        // 1280-wide screen gives x = 640 - 254.5 = 385.5.
        mainGroup.setPosition(GlobalData.WIDTH / 2 - dialog.getWidth() / 2, GlobalData.HEIGHT / 2 - dialog.getHeight() / 2);

        group = new Group();
        group.addActor(shade);
        group.addActor(mainGroup);

        //延迟后关闭
        group.addAction(Actions.sequence(Actions.delay(delayRemoveTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                // Runs after delayRemoveTime seconds; the click listener below reaches the same
                // closeDialog, so both paths tear the hint down the same way.
                closeDialog();
            }
        })));

        //点击任意处关闭
        group.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The window is made non-touchable in getDialog, so hits land on the shade image
                // and reach this listener on the outer group.
                closeDialog();
            }
        });
        return group;
    }

    private Window getDialog(String promptContent) {
        // A font is generated for each message from its text at size 35 and kept in the field so
        // that closeDialog can dispose of it.
        bitmapFont = AssetsTools.quick(promptContent, fontSize);

        Window.WindowStyle windowStyle = new Window.WindowStyle
                (bitmapFont, COLOR, new NinePatchDrawable(new NinePatch(AssetsUse.Common.commonHintContentTexture, 40, 40, 20, 20)));

        window = new Window("", windowStyle);
        // The origin (254, 89) is about half of the 509x179 size set next, which gives the scale
        // action in getDialogGroup a central pivot.
        window.setOrigin(254, 89);
        window.setSize(509, 179);
        window.setModal(true);
        // With touch disabled, the window and its label take no hits themselves, leaving clicks to
        // the shade and the group listener.
        window.setTouchable(Touchable.disabled);

        Label hintLabel = new Label(promptContent, new Label.LabelStyle(bitmapFont, COLOR));
        // Centres the label in the window, then shifts it 15 right and 10 up.
        hintLabel.setPosition(window.getWidth() / 2 - hintLabel.getWidth() / 2 + 15, window.getHeight() / 2 - hintLabel.getHeight() / 2 + 10);
        window.addActor(hintLabel);
        return window;
    }

    private void closeDialog() {
        if (bitmapFont != null) bitmapFont.dispose();
        window.remove();
        group.remove();
        // Pairs with MgrAction.lock calls made elsewhere, such as the one taken before the discard
        // animation in HuHintDialogActor.
        MgrAction.unlock();
    }
}
