/*
 * Static entry points for the room's callout animations. Each call builds a fresh animation
 * object, which keeps overlapping plays apart because OperateAnime stores per-play state in its
 * fields. showQHTing also decides what the room displays once the ting bar has finished.
 */
package com.fendatia.animate.util;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.fendatia.animate.HuOrZhiMoAnime;
import com.fendatia.animate.OperateAnime;
import com.fendatia.animate.TingAnime;
import com.fendatia.util.GlobalData;
import com.fendatia.util.itf.CompleteAction;
import com.fendatia.view.room.OtherGroup;

/**
 * 动画工具类
 */
public class UtilAnime {
    public static void showGang(Group parentGroup, boolean isMe) {
        OperateAnime operateAnime = new OperateAnime();
        operateAnime.play(parentGroup, isMe, OperateAnime.GANG);
    }

    public static void showPeng(Group parentGroup, boolean isMe) {
        OperateAnime operateAnime = new OperateAnime();
        operateAnime.play(parentGroup, isMe, OperateAnime.PENG);
    }

    public static void showChi(Group parentGroup, boolean isMe) {
        OperateAnime operateAnime = new OperateAnime();
        operateAnime.play(parentGroup, isMe, OperateAnime.CHI);
    }

    /**
     * 显示听动画
     */
    public static void showQHTing(final String playerId) {
        TingAnime tingAnime = new TingAnime();
        // The same id test as in TingAnime picks which display to show, so the bar's direction and
        // the ting shown afterwards match.
        tingAnime.start(playerId, new CompleteAction() {

            @Override
            public void complete() {
                OtherGroup beanOther = GlobalData.roomView.getBeanOther();
                if (playerId.equals(GlobalData.beanPlayer.getId())) {
                    beanOther.displayMyTing();
                } else {
                    beanOther.displayEnemyTing();
                }
            }
        });
    }

    /**
     * 显示胡或自摸动画
     */
    public static void showHuOrZhiMo(Group parentGroup, boolean isZhimo, boolean isMe,
                                     CompleteAction completeAction) {
        // Passes straight through: isZhimo, isMe and the callback go unchanged to
        // HuOrZhiMoAnime.play.
        HuOrZhiMoAnime huOrZhiMoAnime = new HuOrZhiMoAnime();
        huOrZhiMoAnime.play(parentGroup, isZhimo, isMe, completeAction);
    }

}
