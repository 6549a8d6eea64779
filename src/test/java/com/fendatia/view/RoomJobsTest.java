package com.fendatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Vector2;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.bean.Player;
import com.fendatia.util.player.MySettings;
import com.fendatia.view.room.OtherGroup;
import com.fendatia.util.GlobalData;

import device.Device;

import game.frame.mgrAction.MgrAction;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room's jobs through its screens, against the stand-in server's table (needs a display: xvfb-run). */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    private Device device;

    @After
    public void stop() {
        System.clearProperty("mj.wall");
        System.clearProperty("mj.dice");
        System.clearProperty("mj.turn.seconds");
        System.clearProperty("mj.ready.seconds");
        System.clearProperty("mj.bot.hands");
        if (MgrAction.socketIo != null) MgrAction.socketIo.disconnect(); // the app is gone: its table must not reach the next one
        if (device != null) device.stop();
    }

    @Test
    public void afterLeavingAndEnteringAgainTheReadyOptionsDoubleTheBaseOnce() throws Exception {
        System.setProperty("mj.dice", "6,1"); // I deal: the opponent's discards would bring me offers first
        enterRoom();
        menu("bt_exitRoom");
        assertTrue("hall", device.until(() -> HallView.getShow().getStage() != null
                && GlobalData.roomView.getShow().getStage() == null, 600));
        closeHallDialogs();
        device.click(HallView.getShow().findActor("btn_fastStart"));
        assertTrue("room", device.until(() -> GlobalData.roomView != null && GlobalData.roomView.getBeanPrePare().isE(), 600));
        for (int what : new int[] { 2, 222, 17, 30 }) assertEquals("executors of " + what, 1, executors(what));
        for (String name : new String[] { "cbx_double", "cbx_menqing", "cbx_zhimo", "btn_start" }) click(name);
        assertTrue("the double notice", device.until(() -> count(root(), "加倍有效，\n基数已改变。") > 0, 900));
        device.frames(10);
        assertEquals("one notice", 1, count(root(), "加倍有效，\n基数已改变。") + count(root(), "加倍无效，\n基数不变。"));
        assertEquals(200, GlobalData.roomBase);
        assertEquals(100, GlobalData.myBase);
        assertTrue(device.until(this::mayDiscard, 1500));
        menu("bt_exitRoom");
        assertTrue("leaving is refused during a hand", device.until(() -> count(root(), "游戏中不能退出") == 1, 120));
    }

    @Test
    public void panelsMenuBackChangingTableAndBeingSentOut() throws Exception {
        enterRoom();
        Player enemy = GlobalData.roomView.getBeanEnemyPlayer();
        assertEquals(enemy.getName(), ((Label) GlobalData.roomView.getShow().findActor("lab_prepareNameE")).getText().toString());
        Label id = GlobalData.roomView.getShow().findActor("lab_id");
        click("grp_prepareeEnemy");
        assertEquals(enemy.getId(), id.getText().toString());
        click("grp_prepareMe");
        assertEquals(GlobalData.beanPlayer.getId(), id.getText().toString());
        device.frames(240); // the popup fades out
        boolean bgm = MySettings.bgSoundEnabled, effects = MySettings.effectSoundEnable;
        menu("btn_setting");
        device.frames(30);
        click("cbx_bgm");
        click("cbx_effects");
        assertEquals(!bgm, MySettings.bgSoundEnabled);
        assertEquals(!effects, MySettings.effectSoundEnable);
        click("cbx_bgm");
        click("cbx_effects");
        assertEquals(bgm, MySettings.bgSoundEnabled);
        click("btn_canel");
        device.frames(30);
        assertTrue(!GlobalData.roomView.getShow().findActor("grp_setting").isVisible());
        device.back();
        device.frames(30);
        assertTrue("BACK stays in the room", GlobalData.roomView.getShow().getStage() != null);
        System.setProperty("mj.ready.seconds", "4");
        click("btn_changeDesk");
        assertTrue("another table", device.until(() -> GlobalData.roomView.getBeanPrePare().isE()
                && !enemy.getId().equals(GlobalData.roomView.getBeanEnemyPlayer().getId()), 600));
        assertTrue("sent out: not ready", device.until(() -> count(root(), "长时间未准备，\n退出房间！") == 1
                && HallView.getShow().getStage() != null, 600));
    }

    private boolean mayDiscard() {
        return GlobalData.roomView.getActor_myHandCards().isVisible() && GlobalData.roomView.getActor_myHandCards().isCanPut();
    }

    private void hall() throws Exception {
        device = Device.start();
        assertTrue("login screen", device.until(() -> GlobalData.entranceView != null
                && GlobalData.entranceView.getShow().getStage() != null
                && GlobalData.entranceView.getDown().getActions().size == 0, 3600));
        device.click(GlobalData.entranceView.getShow().findActor("btn_visitor"));
        assertTrue("hall", device.until(() -> GlobalData.hallView != null && HallView.getShow().getStage() != null, 1200));
        closeHallDialogs();
    }

    private void closeHallDialogs() {
        // the login award panel comes with its HTTP answer, and takes taps until it is closed
        assertTrue("daily award", device.until(() -> HallView.getShow().findActor("grp_all").getTouchable() == Touchable.disabled
                && HallView.getShow().findActor("grp_lingjiang").getActions().size == 0, 600));
        device.frames(30);
        for (String name : new String[] { "btn_no", "btn_gban" }) { // the guest's bind dialog, the login award
            Actor a = root().findActor(name);
            if (a != null && a.getStage() != null) device.click(a);
            device.frames(40);
        }
    }

    private void enterRoom() throws Exception {
        hall();
        device.click(HallView.getShow().findActor("btn_fastStart"));
        assertTrue("room", device.until(() -> GlobalData.roomView != null && GlobalData.roomView.getShow().getStage() != null
                && GlobalData.roomView.getBeanPrePare().getShow().isVisible(), 600));
        assertTrue("the opponent joined [15] and is ready", device.until(() -> GlobalData.roomView.getBeanEnemyPlayer() != null
                && GlobalData.roomView.getBeanPrePare().isE(), 300));
        device.frames(30);
    }

    /** Opens the room menu and taps one of its buttons. */
    private void menu(String name) {
        click("btn_menu");
        device.frames(20);
        click(name);
        device.frames(20);
    }

    /** How many executors the command queue runs for that command (the earlier room's must be gone). */
    @SuppressWarnings("unchecked")
    private static int executors(int what) throws Exception {
        Field map = MgrAction.class.getDeclaredField("actionExecuterMap");
        map.setAccessible(true);
        List<?> list = ((Map<Integer, List<?>>) map.get(null)).get(what);
        return list == null ? 0 : list.size();
    }

    private static Group root() {
        return GlobalData.mainScreen.getStg_Entrance().getRoot();
    }

    /** Labels with that text in the group, shown. */
    private static int count(Group group, String text) {
        int n = 0;
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && a.isVisible() && text.contentEquals(((Label) a).getText())) n++;
            if (a instanceof Group && a.isVisible()) n += count((Group) a, text);
        }
        return n;
    }

    private void click(String name) {
        device.click(GlobalData.roomView.getShow().findActor(name));
    }
}
