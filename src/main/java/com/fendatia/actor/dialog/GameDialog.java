/*
 * Builds modal dialogs from a full-screen shade, a centred background frame, a title image,
 * optional text and one or two buttons. Subclasses choose the title and override onYes or onNo.
 * build must run before popIn or close, since both use the frame and group it creates. A button
 * click first closes the dialog, which removes it and frees its font, and then calls the subclass
 * hook.
 */
package com.fendatia.actor.dialog;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.fendatia.screen.MainScreen;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilCmd;
import com.fendatia.util.assets.AssetsTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;

import game.frame.mgrAction.MgrAction;

/**
 * 对话框：遮罩、提示框背景、标题图、文字和 是/否 按钮
 *
 */
public class GameDialog {
    /**
     * Seconds for the frame to grow horizontally from zero width to full size. The height stays at
     * scale 1 throughout.
     */
    private static final float scaleTime = 0.2f;
    private Group group;
    private Group frame;
    /**
     * Font generated for this dialog's text only. It is null when there is no text or after close.
     */
    private BitmapFont bitmapFont;

    /**
     * Lays the dialog out as follows: the title top sits 52 px below the frame's top, the buttons
     * sit 30 px above its bottom, and the text is centred between the buttons' top and the title's
     * bottom. The group is returned for the caller to add to a stage.
     */
    Group build(Texture title, String text, Color color, int fontSize, boolean hasNo) {
        group = new Group();
        Image shade = new Image(AssetsUse.Common.commonBiliEffect);
        shade.setSize(GlobalData.WIDTH, GlobalData.HEIGHT);
        group.addActor(shade);

        frame = new Group();
        Image bg = new Image(AssetsUse.Common.commonHintBgTexture);
        frame.setSize(bg.getWidth(), bg.getHeight());
        frame.addActor(bg);
        Image imgTitle = new Image(title);
        imgTitle.setPosition((frame.getWidth() - imgTitle.getWidth()) / 2, frame.getHeight() - 52 - imgTitle.getHeight());
        frame.addActor(imgTitle);

        // button adds the image to frame, which is why frame has to exist before this call.
        Image yes = button(AssetsUse.Common.commonHintYesTexture, true);
        if (hasNo) {
            Image no = button(AssetsUse.Common.commonHintNoTexture, false);
            // With two buttons, they are centred on the quarter and three-quarter points. For
            // example, a 400-wide frame with 100-wide buttons puts yes at x 50 and no at x 250.
            yes.setPosition(frame.getWidth() / 4 - yes.getWidth() / 2, 30);
            no.setPosition(frame.getWidth() * 3 / 4 - no.getWidth() / 2, 30);
        } else {
            yes.setPosition((frame.getWidth() - yes.getWidth()) / 2, 30);
        }

        if (text != null) {
            // 字体只含本段文字的字符，关闭时释放
            bitmapFont = AssetsTools.quick(text, fontSize);
            Label label = new Label(text, new Label.LabelStyle(bitmapFont, color));
            label.setAlignment(Align.center);
            // For example, a yes top of 90 and a title bottom of 250 give 170, and the label is
            // centred vertically on that value.
            float middle = (yes.getTop() + imgTitle.getY()) / 2;
            label.setPosition((frame.getWidth() - label.getWidth()) / 2, middle - label.getHeight() / 2);
            frame.addActor(label);
        }

        frame.setPosition((GlobalData.WIDTH - frame.getWidth()) / 2, (GlobalData.HEIGHT - frame.getHeight()) / 2);
        // A centre origin makes the pop-in scale grow from the middle rather than from the left
        // edge.
        frame.setOrigin(Align.center);
        group.addActor(frame);
        popIn();
        return group;
    }

    private Image button(Texture texture, final boolean isYes) {
        Image img = new Image(texture);
        img.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // close runs first, so the dialog is already off the stage when onYes or onNo
                // runs.
                super.clicked(event, x, y);
                close();
                if (isYes) {
                    onYes();
                } else {
                    onNo();
                }
            }
        });
        frame.addActor(img);
        return img;
    }

    void popIn() {
        // Clearing stops a pop-in still in progress, so the restart begins again from zero width.
        frame.clearActions();
        frame.addAction(Actions.sequence(Actions.scaleTo(0.0f, 1.0f), Actions.scaleTo(1.0f, 1.0f, scaleTime)));
    }

    void close() {
        // remove only detaches the group and keeps its actors, so ExitGame can show it again. The
        // font is nulled after disposal so that a second close does not dispose it twice.
        group.remove();
        if (bitmapFont != null) {
            bitmapFont.dispose();
            bitmapFont = null;
        }
    }

    /**
     * Both hooks do nothing by default, so a button whose hook is not overridden simply closes the
     * dialog.
     */
    void onYes() {
    }

    void onNo() {
    }

    /** 普通提示，只有确定按钮 */
    public static class PromptMsg extends GameDialog {
        public Actor getDialog(String text, Color color, int fontSize) {
            // Has one centred confirm button.
            return build(AssetsUse.Common.commonNormalHintLineTexture, text, color, fontSize, false);
        }
    }

    /** 无网络：是退出游戏，否关闭 */
    public static class NoNet extends GameDialog {
        /**
         * The no button keeps the default hook, so it only closes the dialog.
         */
        public Actor getDialog(String text, Color color, int fontSize) {
            return build(AssetsUse.Common.commonWwlTexture, text, color, fontSize, true);
        }

        @Override
        void onYes() {
            Gdx.app.exit();
        }
    }

    /** 断线：是重新连接并回到登录界面，否退出游戏 */
    public static class AgainLogin extends GameDialog {
        public Actor getDialog(String text, Color color, int fontSize) {
            return build(AssetsUse.Common.commonCxdlTexture, text, color, fontSize, true);
        }

        @Override
        void onYes() {
            // Reconnects, and once connected returns to the entrance view unless that view is
            // already current.
            MgrAction.connectServer(new CompleteAction() {
                @Override
                public void complete() {
                    if (MainScreen.CURRENT_VIEW != MainScreen.VIEW_ENTRANCE) {
                        UtilCmd.toggleScreen(MainScreen.VIEW_ENTRANCE);
                    }
                }
            });
        }

        @Override
        void onNo() {
            Gdx.app.exit();
        }
    }

    /** 退出游戏：建一次，每次按返回键 show() 后再加到舞台 */
    public static class ExitGame extends GameDialog {
        /**
         * Built once per ExitGame with null text, so no font is created and close only removes the
         * group.
         */
        private Group dialog = build(AssetsUse.Common.commonTcTexture, null, null, 0, true);

        public void show() {
            // Only restarts the scale animation; it does not add the group to a stage.
            popIn();
        }

        public Actor getDialog() {
            return dialog;
        }

        @Override
        void onYes() {
            MgrAction.socketIoClient.disconnect();
            Gdx.app.exit();
        }
    }
}
