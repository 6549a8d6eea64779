/*
 * Builds two scene2d action effects. JitterNum puts a chain of 0.05-second delays on the group it
 * is given. Each delay is followed by a step that doubles a running value while it is below the
 * target, and each such step schedules the next link. SealEffect makes an actor look stamped: it
 * snaps the actor invisible at four times its size, then fades it in while shrinking it in three
 * stages to normal size. Both only attach actions, so nothing changes until the group or actor is
 * acted on each frame.
 */
package com.fendatia.util.anime;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;

public class CommonActions {
    //跳动数字
    public static class JitterNum {
        private Group targetGroup;
        private final static float changeSpaceTime = 0.05f;
        /**
         * frontNum holds the value before the latest doubling, startNum the current value and
         * reachNum the limit; each increaseWinNum call rewrites all three.
         */
        long frontNum;
        long startNum;
        long reachNum;

        /**
         * The Long arguments are unboxed on assignment, so a null throws NullPointerException.
         * Calling again while a chain runs rewrites the shared fields, and the earlier chain's
         * pending step reads the new values.
         */
        public void increaseWinNum(Group targetGroup, Long startNum, Long reachNum) {
            this.targetGroup = targetGroup;
            this.startNum = startNum;
            this.reachNum = reachNum;
            frontNum = startNum;
            changeAnime();
        }

        public void changeAnime() {
            DelayAction delayAction1 = Actions.delay(changeSpaceTime);
            RunnableAction runnableAction1 = Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Example: start 3 and target 20 give 6, 12 and 24 over three steps, and the
                    // fourth check stops, so the value can pass the target; frontNum ends at 12.
                    if (startNum < reachNum) {
                        frontNum = startNum;
                        // frontNum equals startNum here, so this doubles startNum (from at least 1, so a
                        // start of zero or below still climbs).
                        startNum = Math.max(frontNum + startNum, 1);
                        changeAnime();
                    }
                }
            });

            // Each step adds a fresh delay-then-run sequence to the group, so the chain only
            // advances while that group is acted on.
            targetGroup.addAction(Actions.sequence(delayAction1, runnableAction1));
        }

    }

    //盖印章效果
    public static class SealEffect {
        /**
         * Defaults used when an argument is -1; any other argument overwrites the field and stays
         * in effect for later calls on the same instance.
         */
        private float fadeTime = 0.1f;
        private float firstScaleTime = 0.05f;
        private float delayTime = 0.05f;
        private float secondScaleTime = 0.02f;
        private float endScaleTime = 0.01f;

        public void sealGroup(Actor targetActor, float totalFadeInTime, float firstScaleTime, float secondScaleTime, float endScaleTime, float delayTime) {
            this.fadeTime = totalFadeInTime == -1 ? this.fadeTime : totalFadeInTime;
            this.firstScaleTime = firstScaleTime != -1 ? firstScaleTime : this.firstScaleTime;
            this.secondScaleTime = secondScaleTime != -1 ? secondScaleTime : this.secondScaleTime;
            this.endScaleTime = endScaleTime != -1 ? endScaleTime : this.endScaleTime;
            this.delayTime = delayTime != -1 ? delayTime : this.delayTime;
            // Centring the origin makes the scaling shrink toward the middle of the actor rather
            // than its lower-left corner.
            targetActor.setOrigin(targetActor.getWidth() / 2, targetActor.getHeight() / 2);

            AlphaAction defaultAlphaAction = Actions.fadeOut(0);
            ScaleToAction defaultScaleToAction = Actions.scaleTo(4f, 4f);
            AlphaAction fadeIn = Actions.fadeIn(fadeTime);
            ScaleToAction scaleTo1 = Actions.scaleTo(2.7f, 2.7f, this.firstScaleTime);
            DelayAction delay1 = Actions.delay(this.delayTime);
            ScaleToAction scaleTo2 = Actions.scaleTo(1.5f, 1.5f, this.secondScaleTime);
            DelayAction delay2 = Actions.delay(this.delayTime);
            ScaleToAction scaleToEnd = Actions.scaleTo(1f, 1f, this.endScaleTime);

            // Listed first in the outer parallel so it acts first in the opening frame, giving the
            // fade-in and first scale their start values of alpha 0 and scale 4.
            ParallelAction parallelDefaultAction = Actions.parallel(defaultAlphaAction, defaultScaleToAction);
            // With the defaults the scale path takes 0.05+0.05+0.02+0.05+0.01 = 0.18 s and the
            // fade takes 0.1 s, so the actor is fully opaque before it settles at scale 1.
            ParallelAction parallelAfterAction = Actions.parallel(fadeIn,
                    Actions.sequence(Actions.sequence(scaleTo1, delay1), Actions.sequence(scaleTo2, delay2), scaleToEnd, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })));

            ParallelAction parallel = Actions.parallel(parallelDefaultAction, parallelAfterAction);
            targetActor.addAction(parallel);
        }

    }

}
