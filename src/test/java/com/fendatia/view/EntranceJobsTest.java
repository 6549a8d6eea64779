/*
 * Robolectric tests that drive the login screen through its scene2d widgets, tapping actors and
 * typing through Device, then checking the hall or prompt that follows. Each test starts a fresh
 * Device and waits for the login screen; many restart it to check what was stored across runs. The
 * prompt helpers find a label by its text anywhere on the stage, tap the OK image beside it and
 * confirm the prompt has gone. The device is stopped after every test.
 */
package com.fendatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.ConfigSave;

import device.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login screen's jobs through its widgets, against the stand-in server (needs a display: xvfb-run). */
@RunWith(RobolectricTestRunner.class)
public class EntranceJobsTest {
    /**
     * Static, so each test takes the next number and names such as regist1 and login2 never repeat
     * within the run.
     */
    private static int accounts; // the stand-in server keeps its accounts for the whole run
    private Device device;

    @After
    public void stop() {
        // device can be null if start failed inside restart, after the old device was stopped.
        if (device != null) device.stop();
    }

    @Test
    public void registrationReachesTheHallAndTheNameIsThenTaken() throws Exception {
        // After a restart the same name is registered again, and this time the server has to
        // refuse it.
        String name = "regist" + ++accounts;
        start();
        register(name, "pass1234");
        assertHall(name);
        restart();
        register(name, "pass1234");
        assertTrue(prompt("用户名已经存在"));
    }

    @Test
    public void registrationChecksEachField() throws Exception {
        start();
        click("btn_register");
        // The checks run in order: an empty submit, a password typed before any name, each bad
        // name, each bad password, a mismatched confirmation, and finally the agreement.
        assertTrue(prompt("btn_rsubmit", "填写完整的信息，\n方可注册！"));
        assertTrue(prompt("lab_rpsShow", "abc12345", "用户名不能为空！"));
        assertTrue(prompt("lab_rname", "", "账号不能为空！"));
        // Names must be 7 to 12 characters long, so 5 and 14 characters are both refused.
        assertTrue(prompt("lab_rname", "abc12", "账号长度必须是\n大于6小于13"));
        assertTrue(prompt("lab_rname", "abcdefgh12345x", "账号长度必须是\n大于6小于13"));
        assertTrue(prompt("lab_rname", "abc_def1", "账号只能是字母和数字"));
        // Spaces around the name are trimmed.
        input("lab_rname", " checker1 ");
        assertEquals("checker1", text("lab_rname"));
        assertTrue(prompt("lab_rpsShow", "", "密码不能为空！"));
        assertTrue(prompt("lab_rpsShow", "abc12", "密码长度必须是\n大于6小于13！"));
        // Seven equal letters or seven digits are too easy, and a password equal to the name is
        // refused next.
        assertTrue(prompt("lab_rpsShow", "aaaaaaa", "密码过于简单！\n请使用数字与字母组合！"));
        assertTrue(prompt("lab_rpsShow", "1234567", "密码过于简单！\n请使用数字与字母组合！"));
        assertTrue(prompt("lab_rpsShow", "checker1", "用户名和密码不能相同！"));
        assertTrue(prompt("lab_rpsShow", "abc_1234", "密码只能是字母和数字组合"));
        input("lab_rpsShow", "abc12345");
        // The real password is kept in lab_rps, while lab_rpsShow shows one star per character,
        // eight here.
        assertEquals("abc12345", text("lab_rps"));
        assertEquals("********", text("lab_rpsShow"));
        assertTrue(prompt("lab_rps2Show", "", "确定密码不能为空！"));
        assertTrue(prompt("lab_rps2Show", "abc12346", "两次输入的密码不一致！"));
        // A mismatched confirmation is cleared from lab_rps2.
        assertEquals("", text("lab_rps2"));
        input("lab_rps2Show", "abc12345");
        // The agreement box starts ticked, so this click unticks it and the submit is refused.
        click("ckb_xieyi");
        assertTrue(prompt("btn_rsubmit", "请同意用户协议！"));
    }

    @Test
    public void loginWithAGoodPasswordReachesTheHallAndAWrongOneIsRefused() throws Exception {
        String name = "login" + ++accounts;
        start();
        register(name, "pass1234");
        assertHall(name);
        restart();
        // After a restart the last registered name is already filled in.
        assertEquals(name, text("lab_lname"));
        input("lab_lrpsShow", "pass9999");
        assertTrue(prompt("btn_lsubmit", "账号密码错误！"));
        input("lab_lrpsShow", "pass1234");
        click("btn_lsubmit");
        assertHall(name);
    }

    @Test
    public void loginChecksEachField() throws Exception {
        start();
        assertEquals("输入账号", text("lab_lname"));
        assertTrue(prompt("btn_lsubmit", "登录信息不能为空！"));
        // Each bad name is typed over a good one; after the prompt the field falls back to its
        // hint text.
        for (String[] c : new String[][] { { "", "账号不能为空！" }, { "abc12", "账号长度必须是大于6小于13" },
                { "abc_def1", "账号只能是字母和数字" } }) {
            input("lab_lname", "checker1");
            assertEquals("checker1", text("lab_lname"));
            assertTrue(prompt("lab_lname", c[0], c[1]));
            assertEquals("输入账号", text("lab_lname"));
        }
        input("lab_lrpsShow", "abc12345");
        assertEquals("********", text("lab_lrpsShow"));
        // Length is checked both ways, at 5 and at 14 characters, and a rejected password also
        // resets to its hint.
        for (String[] c : new String[][] { { "", "密码不能为空！" }, { "abc12", "密码长度不对" },
                { "abcdefgh12345x", "密码长度不对" }, { "abc_1234", "密码只能是字母和数字" } }) {
            assertTrue(prompt("lab_lrpsShow", c[0], c[1]));
            assertEquals("输入密码", text("lab_lrpsShow"));
        }
        input("lab_lname", "checker1");
        // Typing a new name clears the stored password.
        assertEquals("", text("lab_lrps"));
    }

    @Test
    public void guestLoginMakesAnAccountOnceAndReusesIt() throws Exception {
        start();
        click("btn_visitor");
        assertHall(null);
        String guest = GlobalData.beanPlayer.getName();
        // The guest name is saved through ConfigSave, so the same guest comes back after a
        // restart.
        assertEquals(guest, ConfigSave.readyRandomUserName());
        restart();
        click("btn_visitor");
        assertHall(null);
        assertEquals(guest, GlobalData.beanPlayer.getName());
    }

    @Test
    public void rememberMeAndAutoLoginAreKeptAcrossARestart() throws Exception {
        String name = "autolog" + ++accounts;
        start();
        register(name, "pass1234");
        assertHall(name);
        restart();
        assertEquals(name, text("lab_lname"));
        // A remembered password shows as thirteen stars whatever its length; pass1234 has only
        // eight characters.
        assertEquals("*************", text("lab_lrpsShow"));
        // Unticking remember-me drops the password on the next start, while the name is still
        // kept.
        click("ckb_remaberMe");
        restart();
        assertEquals(name, text("lab_lname"));
        assertEquals("", text("lab_lrps"));
        assertEquals("输入密码", text("lab_lrpsShow"));
        click("ckb_remaberMe");
        click("ckb_autoLogin");
        // The device is started directly instead of through restart, because auto login goes
        // straight to the hall and the login screen that start waits for never settles.
        device.stop();
        device = Device.start();
        assertHall(name);
    }

    private void start() throws Exception {
        device = Device.start();
        assertTrue("login screen", device.until(this::loginShown, 3600));
    }

    private void restart() throws Exception {
        device.stop();
        device = null;
        start();
    }

    /**
     * The screen counts as ready only once the entrance group's slide-in actions are done, so taps
     * land on widgets that have stopped moving.
     */
    private boolean loginShown() {
        return GlobalData.mainScreen != null && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen
                && GlobalData.entranceView != null && GlobalData.entranceView.getShow().getStage() != null
                && GlobalData.entranceView.getDown().getActions().size == 0;
    }

    private void register(String name, String pwd) {
        click("btn_register");
        input("lab_rname", name);
        input("lab_rpsShow", pwd);
        input("lab_rps2Show", pwd);
        click("btn_rsubmit");
    }

    private void assertHall(String nickName) {
        // The hall counts as shown when its group is on the main screen's stage and that screen is
        // active; a null nickName means a guest, whose nickname is then read from
        // GlobalData.beanPlayer.
        assertTrue("hall shown", device.until(() -> GlobalData.hallView != null
                && HallView.getShow().getStage() == GlobalData.mainScreen.getStage()
                && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen, 1200));
        Group hall = HallView.getShow();
        assertTrue(hall.findActor("btn_fastStart").getStage() != null);
        assertEquals(nickName == null ? GlobalData.beanPlayer.getNickName() : nickName,
                ((Label) hall.findActor("lab_name")).getText().toString());
    }

    private Actor actor(String name) {
        return GlobalData.entranceView.getShow().findActor(name);
    }

    private String text(String label) {
        return ((Label) actor(label)).getText().toString();
    }

    /** Taps the widget and waits for whatever it moves to stop. */
    private void click(String name) {
        device.click(actor(name));
        // The result of until is ignored, so a slide that never stops does not fail the test here.
        device.until(() -> GlobalData.entranceView.getDown().getActions().size == 0, 120);
    }

    private void input(String field, String text) {
        click(field);
        device.frame();
        device.type(text);
    }

    private boolean prompt(String field, String text, String message) {
        input(field, text);
        return prompt(message);
    }

    private boolean prompt(String button, String message) {
        click(button);
        return prompt(message);
    }

    /** Waits for the prompt with that message and closes it with its OK button. */
    private boolean prompt(String message) {
        // The one-element array lets the lambda keep the label it found.
        Label[] found = new Label[1];
        if (!device.until(() -> (found[0] = find(GlobalData.mainScreen.getStage().getRoot(), message)) != null
                && found[0].getParent().getActions().size == 0, 300)) return false;
        // OK is the sibling Image whose texture is commonHintYesTexture, and every such image is
        // tapped.
        for (Actor a : found[0].getParent().getChildren())
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable)
                    ((Image) a).getDrawable()).getRegion().getTexture() == AssetsUse.Common.commonHintYesTexture) device.click(a);
        // True only if the label has left the stage and no label with that message remains
        // anywhere.
        return found[0].getStage() == null && find(GlobalData.mainScreen.getStage().getRoot(), message) == null;
    }

    private static Label find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            // Depth-first search in child order; the first match wins, and labels nested at any
            // depth are found.
            if (a instanceof Label && text.contentEquals(((Label) a).getText())) return (Label) a;
            Label l = a instanceof Group ? find((Group) a, text) : null;
            if (l != null) return l;
        }
        return null;
    }
}
