/*
 * Plays the ting bar: the image turns a full circle over 0.5 s, pauses 0.1 s, slides sideways over
 * 0.3 s and then calls the caller's CompleteAction. start chooses the starting spot and direction
 * by whether playerId matches the local player's id: the local player's bar moves right, and other
 * players' bars move left to x = 400. The image is added to the room view's temporary group rather
 * than to this Group, so this instance does not need to be on stage for the animation to run.
 */
package com.fendatia.animate;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.itf.CompleteAction;

/**
 * 听动画
 */
public class TingAnime extends Group {
    Image image;

    private static final float moveToEdgeTime = 0.3f;
    private static final float rotateTime = 0.5f;

    /**
     * @param playerId       当前进行听操作的玩家
     * @param completeAction 听动画播放完成执行动作
     */
    public void start(final String playerId, final CompleteAction completeAction) {
        // 听字条的图片
        image = new Image(new TextureRegionDrawable(new TextureRegion(
                AssetsUse.RoomScreen.roomAnimeTingBar)));
        // The centred origin keeps the turn and the 0.8 horizontal scale about the bar's middle.
        image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);

        // 先旋转一周，再移动到屏幕边缘，图片添加到roomView的grpTemporary中
        RotateToAction rotateToAction = Actions.rotateTo(360, rotateTime);

        float x;
        float y;

        MoveToAction moveToAction;
        // 当前自己执行了听操作
        if (playerId.equals(GlobalData.beanPlayer.getId())) {
            // The bar's right edge starts at the horizontal centre; for example, on a 1280-wide
            // screen with a 300-wide bar, x = 340 and the slide ends at 1280 − 300 − 50 = 930.
            x = GlobalData.WIDTH / 2 - image.getWidth();
            y = GlobalData.y - image.getHeight() + 5;
            image.setPosition(x, y);
            // 动画移动到屏幕右边
            moveToAction = Actions.moveTo(GlobalData.WIDTH - image.getWidth() - 50, image.getY(),
                    moveToEdgeTime);
        }
        // 当前敌方执行了听动作
        else {
            // 设置动画的x轴按0.8比例缩放
            image.setScaleX(0.8f);
            // x + width equals WIDTH − width, so the bar starts one bar-width in from the right
            // edge; only x changes during the slide.
            x = GlobalData.WIDTH - image.getWidth() * 2;
            y = GlobalData.HEIGHT - 110;
            image.setPosition(x, y);
            // 动画移动到屏幕左边
            moveToAction = Actions.moveTo(400, image.getY(),
                    moveToEdgeTime);
        }

        // The callback runs only after the slide finishes, so work done in CompleteAction sees the
        // bar at its final spot.
        SequenceAction sequenceAction = Actions.sequence(rotateToAction, Actions.delay(0.1f),
                moveToAction, Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        completeAction.complete();
                    }
                }));
        image.addAction(sequenceAction);

        GlobalData.roomView.getGrpTemporary().addActor(image);
    }
}
