/*
 * Opens each view reachable from the hall through HallDriver and checks both what it shows and the
 * global state it changes. That covers the profile fields and avatar, the ranking rows, the
 * volumes in MySettings and the audio they drive, the help tabs and dialogs, and the guest binding
 * form. Form checks go through the driver's prompt helper, which enters a value and waits for the
 * expected message. One test points mj.pick.image at an image file before tapping the avatar, and
 * the teardown clears that property and stops the device.
 */
package com.fendatia.view;

import static com.fendatia.view.HallDriver.hall;
import static com.fendatia.view.HallDriver.text;
import static com.fendatia.view.HallDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;


import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.player.MySettings;
import com.fendatia.util.Util;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.ConfigSave;

import in.dalvino.mj.platform.Constant;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The views opened from the hall (profile, ranking, settings, help, binding), against the stand-in server (needs a display). */
@RunWith(RobolectricTestRunner.class)
public class HallViewsTest {
    /**
     * The driver of the current test; null if building it threw, which stop checks before stopping
     * the device.
     */
    private HallDriver d;

    /**
     * Runs after every test so the picked-image property cannot leak into a later avatar tap.
     */
    @After
    public void stop() {
        if (d != null) d.device.stop();
        System.clearProperty("mj.pick.image");
    }

    @Test
    public void profileChangesAreCheckedAndAnsweredAndTheAvatarPicked() throws Exception {
        String name = HallDriver.name("profile");
        d = new HallDriver().register(name, "pass1234");
        d.closeAward();
        d.click(hall("img_head"));
        Group p = GlobalData.playerView.getShow();
        assertEquals(name, text(p.findActor("lab_nameaa")));
        // The name rules in order: an empty name is refused, nine characters exceed the eight
        // allowed, and a four-character name is accepted.
        assertTrue(d.prompt(p.findActor("lab_nameaa"), "", "昵称不能为空"));
        assertTrue(d.prompt(p.findActor("lab_nameaa"), "123456789", "长度必须是大于0小于等于8！"));
        assertTrue(d.prompt(p.findActor("lab_nameaa"), "新的昵称", "修改成功"));
        // The hall's name label follows the change without reopening anything.
        assertTrue(d.device.until(() -> text(hall("lab_name")).equals("新的昵称"), 120));
        // Tapping the woman box saves the sex at once, so the player's sex becomes woman.
        d.click(p.findActor("cbx_woman"));
        assertTrue(d.prompt("修改成功"));
        assertEquals("woman", GlobalData.beanPlayer.getSex());
        // A wrong old password is refused on its own, before any new password is checked.
        assertTrue(d.prompt(p.findActor("lab_jiumima_show"), "wrong123", "旧密码不正确"));
        d.input(p.findActor("lab_jiumima_show"), "pass1234");
        d.input(p.findActor("lab_xinmima_show"), "newpass12");
        d.input(p.findActor("lab_xinmima2_show"), "newpass12");
        d.click(p.findActor("btn_submit2"));
        assertTrue(d.prompt("修改成功"));

        // The avatar is downloaded after login; its bytes are kept so that a later change can be
        // checked by identity.
        assertTrue("downloaded avatar", d.device.until(() -> Constant.bytesAvatar != null, 300));
        byte[] before = Constant.bytesAvatar;
        d.click(p.findActor("img_head")); // the pick is cancelled
        // Thirty frames give a cancelled pick time to have changed anything, and the bytes must
        // still be the same array.
        d.device.frames(30);
        assertSame(before, Constant.bytesAvatar);
        // Points the pick at a PNG from the app's own assets, so this tap yields an image.
        System.setProperty("mj.pick.image", new File("src/main/assets/assets/room/zhangjia.png").getAbsolutePath());
        d.click(p.findActor("img_head"));
        // The new bytes replace the old ones, and the hall and the profile head images both draw
        // the shared avatar texture.
        assertTrue("picked avatar in the hall and the profile", d.device.until(() -> Constant.bytesAvatar != before
                && texture(hall("img_head")) == Constant.textureAvatar && texture(p.findActor("img_head")) == Constant.textureAvatar, 120));
    }

    @Test
    public void rankingsListLevelsAndCoinsWithTheOwnLine() throws Exception {
        d = new HallDriver().guest();
        for (int i = 0; i < 12; i++) HallDriver.serverAccount(HallDriver.name("rank"), "pass1234"); // rows past the tenth
        d.click(hall("btn_paiming"));
        Group r = top();
        // The player's own line shows their id, nickname and coins.
        assertEquals(GlobalData.beanPlayer.getId(), text(r.findActor("lab_ID")));
        assertEquals(GlobalData.beanPlayer.getNickName(), text(r.findActor("lab_nickname")));
        assertEquals("10000", text(r.findActor("lab_money")));
        assertTrue(d.shows("Lv.1"));
        // The level list fills in asynchronously: the gap label reads 0 and the own rank shows the
        // over-fifty text.
        assertTrue("gap to the last row", d.device.until(() -> text(r.findActor("lab_chaju_2")).equals("0")
                && text(r.findActor("lab_paiming")).equals("大于50"), 120));
        // The twelfth row's number is drawn as two digit images, ranking1 then ranking2, i.e. 12.
        assertEquals("the twelfth row's number", List.of("ranking1", "ranking2"), rank(r, 12));
        d.click(r.findActor("btn_jinbi"));
        assertTrue(d.device.until(() -> text(r.findActor("lab_chaju")).equals("0"), 300));
        // Switching to coins shows the coin gap label and hides the level one.
        assertTrue(r.findActor("lab_chaju").isVisible() && !r.findActor("lab_chaju_2").isVisible());
        d.click(r.findActor("btn_back"));
        // Back removes the ranking view from the stage.
        assertNull(r.getStage());
    }

    @Test
    public void settingsSlidersSetTheMusicAndEffectVolumes() throws Exception {
        d = new HallDriver().guest();
        d.click(hall("btn_setting"));
        Group s = top();
        Slider music = s.findActor("slider_bgsound"), effects = s.findActor("slider_efsound");
        // Dragging to a fifth of the width sets the music volume on a 0 to 100 scale, about 20,
        // checked loosely between 5 and 35.
        drag(music, 0.2f);
        assertEquals(music.getValue(), MySettings.bgSoundVolume, 0);
        assertTrue(MySettings.bgSoundVolume > 5 && MySettings.bgSoundVolume < 35);
        // The BGM volume is the setting divided by 100, so 20 gives 0.2.
        assertEquals(MySettings.bgSoundVolume / 100, AssetsUse.Common.commonBGM.getVolume(), 0.001);
        drag(effects, 0.8f);
        assertTrue(MySettings.effectSoundVolume > 65 && MySettings.effectSoundVolume < 95);
        float[] played = { -1 };
        // A proxy Sound records the volume passed to play and returns it as the sound id; every
        // other call returns null.
        Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
                (proxy, m, a) -> m.getName().equals("play") ? (long) (played[0] = (Float) a[0]) : null);
        Util.playSound(sound);
        // Util.playSound plays at the effect setting over 100, e.g. 80 gives 0.8.
        assertEquals(MySettings.effectSoundVolume / 100, played[0], 0.001);
        Music bgm = AssetsUse.Common.commonBGM;
        // Both switches are static and shared, so they are turned off only inside try and restored
        // in finally even if an assertion fails.
        try {
            MySettings.effectSoundEnable = MySettings.bgSoundEnabled = false;
            played[0] = -1;
            Util.playSound(sound);
            assertEquals("effects off", -1, played[0], 0);
            // Stopping first means isPlaying afterwards tells whether playMusic started the track.
            bgm.stop();
            Util.playMusic(bgm);
            assertFalse("music off", bgm.isPlaying());
        } finally {
            MySettings.effectSoundEnable = MySettings.bgSoundEnabled = true;
        }
        // With music enabled again, playMusic starts the track looping.
        Util.playMusic(bgm);
        assertTrue(bgm.isPlaying() && bgm.isLooping());
        d.click(s.findActor("btn_gban"));
        assertNull(s.getStage());
    }

    @Test
    public void helpTabsFeedbackAndUpdateCheck() throws Exception {
        d = new HallDriver().guest();
        d.click(hall("btn_help"));
        Group h = top();
        assertTrue(h.findActor("grp_cjwt").isVisible());
        // Pairs of a tab button and the group it shows.
        String[][] tabs = { { "btn_wanfa", "grp_wfjs" }, { "btn_fanjs", "grp_fsjs" }, { "btn_fankui", "grp_fankui" },
                { "btn_changjian", "grp_cjwt" } };
        for (String[] tab : tabs) {
            d.click(h.findActor(tab[0]));
            // After each tap only the tapped tab's group is visible; the identity comparison picks
            // out the tapped pair among the four.
            for (String[] other : tabs) assertEquals(tab[1], other == tab, h.findActor(other[1]).isVisible());
        }
        d.click(h.findActor("btn_fankui"));
        d.click(h.findActor("btn_fasong"));
        // The send button opens a text dialog on the device, recognised by its exact shown text,
        // and the typing below answers it.
        assertTrue(d.device.until(() -> d.device.shown().contains("dialog: 意见反馈 | 发送 | 取消  (type text, Enter confirms, Esc cancels)"), 60));
        d.device.type("出牌再快一点");
        d.click(h.findActor("btn_jianchagengxin"));
        // Waits until exactly two such toasts are among the device's shown messages.
        assertTrue(d.device.until(() -> d.device.shown().stream().filter("toast: 当前已最新版本"::equals).count() == 2, 120));
        d.click(h.findActor("btn_back"));
        assertNull(h.getStage());
    }

    @Test
    public void bindingChecksTheFormThenTheBoundAccountLogsIn() throws Exception {
        // The guest enters by tapping the visitor button, and after a few frames the top view is
        // the one holding the bind button.
        d = new HallDriver();
        d.device.click(d.entrance("btn_visitor"));
        d.hall();
        d.device.frames(10);
        Group b = top();
        d.click(b.findActor("btn_bangding"));
        // Tapping bind reveals the form group.
        assertTrue(b.findActor("grp_qihang").isVisible());
        // Each field is checked in turn: an empty name, a five-character name that is too short,
        // one with an underscore, then a seven-digit password that is too simple, and a
        // confirmation that does not match.
        d.click(b.findActor("btn_submit"));
        assertTrue(d.prompt("账号不能为空"));
        assertTrue(d.prompt(b.findActor("lab_name_show"), "abc12", "用户名长度长度必须是\n大于6小于13！"));
        assertTrue(d.prompt(b.findActor("lab_name_show"), "abc_def1", "用户名只能是字母和数字"));
        String name = HallDriver.name("bound");
        d.input(b.findActor("lab_name_show"), name);
        assertTrue(d.prompt(b.findActor("lab_pwd_show"), "1111111", "密码过于简单！\n请使用数字与字母组合！"));
        d.input(b.findActor("lab_pwd_show"), "bind1234");
        assertTrue(d.prompt(b.findActor("lab_surePwd_show"), "bind9999", "两次输入的密码不一致！"));
        d.input(b.findActor("lab_surePwd_show"), "bind1234");
        d.click(b.findActor("btn_submit"));
        assertTrue(d.prompt("绑定成功"));
        // A successful bind logs out to the entrance view.
        assertTrue("logged out", d.device.until(() -> GlobalData.entranceView != null
                && GlobalData.entranceView.getShow().getStage() != null, 1200));
        // The saved login name is the bound one, and RandomIsBind reads false.
        assertEquals(name, ConfigSave.readySIUserName());
        assertFalse(ConfigSave.RandomIsBind());
        d.login(name, "bind1234");
        assertEquals(name, text(hall("lab_name")));
        assertFalse("no bind reminder", GlobalData.isBind);
    }

    /** The digit images of a shown ranking row's number. */
    private static List<String> rank(Group ranking, int row) {
        // Takes the first ScrollPane holding at least that many rows; the row's second child is
        // its number group, whose images are read in order.
        List<String> digits = new ArrayList<>();
        for (Actor list : ranking.getChildren()) {
            // Panes that are not scroll panes, or that have fewer rows, are skipped.
            if (!(list instanceof ScrollPane) || ((Group) ((ScrollPane) list).getActor()).getChildren().size < row) continue;
            Group number = (Group) ((Group) ((Group) ((ScrollPane) list).getActor()).getChildren().get(row - 1)).getChildren().get(1);
            for (Actor digit : number.getChildren())
                digits.add(((AtlasRegion) ((TextureRegionDrawable) ((Image) digit).getDrawable()).getRegion()).name);
            // Only the first matching pane is read.
            break;
        }
        return digits;
    }

    /**
     * Texture of an image's region, for identity checks against Constant.textureAvatar.
     */
    private static Object texture(Actor image) {
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion().getTexture();
    }

    /** Drags the slider's knob from its middle to that fraction of its width. */
    private void drag(Slider slider, float to) {
        // Both points are converted from the slider's local coordinates to the stage coordinates
        // that the driver's drag takes; the start at the middle grabs the knob.
        d.drag(slider.localToStageCoordinates(new Vector2(slider.getWidth() / 2, slider.getHeight() / 2)),
                slider.localToStageCoordinates(new Vector2(slider.getWidth() * to, slider.getHeight() / 2)));
    }
}
