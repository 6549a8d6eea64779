/*
 * Plays the chi, peng or gang callout: a label image fades in while shrinking from four times its
 * size to normal, then a frame-by-frame background is added behind it, and when that background
 * reaches its end the whole display leaves the stage. play builds a holder group containing the
 * background group and the label, positions it and attaches it to the caller's group; all timing
 * lives in scene2d actions on the label. OperateBgAnime reads the outer instance's tempGroup when
 * it finishes, so each play needs its own OperateAnime, or an earlier background would remove a
 * later display.
 */
package com.fendatia.animate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;

/**
 * 吃碰杠动画
 */
public class OperateAnime {
    /**
     * Receives the background animation once the label's sequence ends; it is added to tempGroup
     * before the label, so it is drawn underneath.
     */
    private Group group;
    private Image operateFontImage;
    /**
     * Outer holder placed on screen; removing it takes the label and the background away together.
     */
    private Group tempGroup;

    public static final int CHI = 0;
    public static final int PENG = 1;
    public static final int GANG = 2;

    /**
     * type is expected to be CHI, PENG or GANG. When isMe is true the label is centred on screen;
     * otherwise its bottom edge sits at the vertical centre, so it shows higher.
     */
    public void play(Group parentGroup, Boolean isMe, int type) {
        tempGroup = new Group();

        group = new Group();
        switch (type) {
            case CHI:
                operateFontImage = new Image(AssetsUse.RoomScreen.roomAnimeChiFontAR);
                break;
            case PENG:
                operateFontImage = new Image(AssetsUse.RoomScreen.roomAnimePengFontAR);
                break;
            case GANG:
                operateFontImage = new Image(AssetsUse.RoomScreen.roomAnimeGangFontAR);
                break;
        }
        // Scaling happens about the centre, so the label shrinks toward its middle rather than its
        // lower-left corner.
        operateFontImage.setOrigin(operateFontImage.getWidth() / 2, operateFontImage.getHeight() / 2);

        // 完全透明，放大
        AlphaAction alphaAction = Actions.fadeOut(0f);
        ScaleToAction scaleToAction = Actions.scaleTo(4.0f, 4.0f);

        // 淡入，同时逐级缩小到原尺寸
        AlphaAction showAction = Actions.fadeIn(fadeTime);

        ScaleToAction scaleToAction2 = Actions.scaleTo(2.7f, 2.7f, firstScaleTime);
        DelayAction delay = Actions.delay(delayTime);

        ScaleToAction scaleToAction3 = Actions.scaleTo(1.5f, 1.5f, secondScaleTime);
        DelayAction delay2 = Actions.delay(delayTime);

        ScaleToAction scaleToAction4 = Actions.scaleTo(1.0f, 1.0f, endScaleTime);

        // Both actions have zero duration, so they finish on the first act and leave the label
        // invisible at scale 4.
        ParallelAction preAction = Actions.parallel(alphaAction, scaleToAction);

        // Timeline in seconds: the fade-in runs 0.6 while the scale goes 4→2.7 over 0.07, waits
        // 0.1, goes 2.7→1.5 over 0.05, waits 0.1 and goes 1.5→1.0 over 0.032; after another 0.5
        // the background starts, at 0.852 in total.
        ParallelAction action = Actions.parallel(showAction,
                Actions.sequence(scaleToAction2, delay, scaleToAction3,
                        delay2, scaleToAction4, Actions.delay(0.5f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Created only now, so its frame clock starts at zero when it
                                // first appears.
                                OperateBgAnime operateBgAnime = new OperateBgAnime();
                                operateBgAnime.start();
                                group.addActor(operateBgAnime);
                            }
                        })));


        // preAction must come first: scene2d acts parallel children in order, so alpha 0 and scale
        // 4 are already set when fadeIn and the first scaleTo capture their start values in the
        // same frame; swapped, they would start from the image's current alpha and scale.
        ParallelAction parallelAction = Actions.parallel(preAction, action);


        operateFontImage.addAction(parallelAction);

        float x;
        float y;
        if (isMe) {
            // Example with an assumed 1280×720 screen and a 200×100 label: x = 640 − 100 = 540 and
            // y = 360 − 50 = 310, which centres the label.
            x = GlobalData.WIDTH / 2 - operateFontImage.getWidth() / 2;
            y = GlobalData.HEIGHT / 2 - operateFontImage.getHeight() / 2;
        } else {
            x = GlobalData.WIDTH / 2 - operateFontImage.getWidth() / 2;
            // With the same sizes y is 360, so the label sits 50 higher than it does for the local
            // player.
            y = GlobalData.HEIGHT / 2;
        }

        tempGroup.addActor(group);
        tempGroup.addActor(operateFontImage);
        // Children stay at 0,0 inside tempGroup, so this one position places both the label and
        // the background.
        tempGroup.setPosition(x, y);
        
        parentGroup.addActor(tempGroup);
    }

    /**
     * Durations used by play; as instance fields they are set before play can run, even though
     * they are declared below it.
     */
    private float fadeTime = 0.6f;
    private float firstScaleTime = 0.07f;
    private float delayTime = 0.1f;
    private float secondScaleTime = 0.05f;
    private float endScaleTime = 0.032f;

    /**
     * Frame-by-frame background that advances its own clock and removes the enclosing
     * OperateAnime's tempGroup after its last frame.
     */
    public class OperateBgAnime extends Group {
        Image image;
        Animation<TextureRegion> animation;
        float stateTime = 0;
        boolean isPlaying = true;

        public OperateBgAnime() {
            // Each key frame lasts 0.05 s, so a run of n frames ends after 0.05·n s; for example,
            // 20 frames take 1 s.
            animation = new Animation<TextureRegion>(0.05f, AssetsUse.RoomScreen.roomAnimeOperateBgARs);
        }

        public void start() {
            // Must run before the group acts; until then image is null, and act neither swaps
            // frames nor checks for the end.
            image = new Image(animation.getKeyFrame(stateTime));
            addActor(image);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // The clock advances by the frame time read from Gdx.graphics, not by the delta
            // argument.
            stateTime += Gdx.graphics.getDeltaTime();

            if (image != null) {
                // Looping is off, so once the time passes the end the last frame stays shown.
                image.setDrawable(new TextureRegionDrawable(animation
                        .getKeyFrame(stateTime, false)));
            }

            // 背景动画播放完后移除整个动画
            if (image != null && animation.isAnimationFinished(stateTime) && isPlaying) {
                // The flag makes the removal happen only once, even if act is called again after
                // the end.
                isPlaying = false;
                tempGroup.remove();
            }
        }

    }
}
