/*
 * Drives the real app through Device to test the sign-in buttons, the lost-connection dialogs,
 * BACK and the update check run at launch. System properties (mj.login.account, mj.wx.installed,
 * mj.wx.auth.errcode, mj.update.latest) and GlobalData.serverLocation steer the app, and stop()
 * clears and restores them after each test. Each test calls start, then clicks actors found by
 * name, waits frame by frame with device.until, and reads printed dialogs and toasts from
 * device.shown(). dialog and button find the game's own scene2d dialogs by the shape of their
 * groups.
 */
package in.dalvino.mj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fendatia.screen.MainScreen;
import com.fendatia.util.GlobalData;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.view.HallDriver;
import com.fendatia.view.HallView;

import device.Device;

import game.frame.mgrAction.MgrAction;

import in.dalvino.mj.platform.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/** Sign-in services, connection dialogs, BACK and the update check, through the real screens (needs a display). */
@RunWith(RobolectricTestRunner.class)
public class LoginServicesTest {
    /**
     * Pairs of error code and the text that ends the toast, read two at a time: code "-2" expects
     * the toast "登录结果：取消".
     */
    private static final String[] WX_ERRORS = { "-2", "取消", "-1", "错误", "-3", "发送请求失败", "-5", "不支持错误",
            "-4", "认证失败", "1", "未知错误" };
    private Device device;

    @After
    public void stop() {
        if (device != null) device.stop();
        for (String key : new String[] { "mj.login.account", "mj.wx.installed", "mj.wx.auth.errcode", "mj.update.latest" })
            System.clearProperty(key);
        // Tests point serverLocation at dead or local servers; this puts back the run's own.
        GlobalData.serverLocation = System.getProperty("mj.server");
    }

    @Test
    public void qqLoginFailsWithoutAnAccountAndReachesTheHallWithOne() throws Exception {
        start(null);
        device.click(actor("btn_qq"));
        assertTrue(device.until(() -> device.shown().contains("toast: 登陆失败！"), 120));
        // A failed sign-in leaves the login view on the stage.
        assertTrue(GlobalData.entranceView.getShow().getStage() != null);

        // The value is the account name, a colon, then what HallDriver.serverAccount gives for
        // that name and password.
        System.setProperty("mj.login.account", "qquser1:" + HallDriver.serverAccount("qquser1", "qqpass1"));
        device.click(actor("btn_qq"));
        assertHall("qquser1");
        assertTrue(Constant.isThirdPartyUser);
        assertFalse("a third-party account is not saved", ConfigSave.alreadySILogin("qquser1"));
    }

    @Test
    public void weChatLoginReachesTheHall() throws Exception {
        System.setProperty("mj.wx.installed", "true");
        start(null);
        device.click(actor("btn_xingrang"));
        assertHall(null);
        assertTrue(Constant.isThirdPartyUser);
    }

    @Test
    public void weChatLoginNeedsWeChatAndToastsItsFailures() throws Exception {
        start(null);
        // Counts the printed dialogs and toasts before and after 30 frames; without
        // mj.wx.installed the click must add none.
        int shown = device.shown().size();
        device.click(actor("btn_xingrang"));
        device.frames(30);
        assertEquals("without WeChat the button does nothing", shown, device.shown().size());
        System.setProperty("mj.wx.installed", "true");
        for (int i = 0; i < WX_ERRORS.length; i += 2) {
            System.setProperty("mj.wx.auth.errcode", WX_ERRORS[i]);
            device.click(actor("btn_xingrang"));
            String toast = "toast: 登录结果：" + WX_ERRORS[i + 1];
            assertTrue(toast, device.until(() -> device.shown().contains(toast), 120));
        }
        assertTrue(GlobalData.entranceView.getShow().getStage() != null);
    }

    @Test
    public void noNetworkDialogWhenTheServerIsDown() throws Exception {
        start(HallDriver.deadAddress());
        Group dialog = dialog("无网络，是否退出游戏？");
        // Cancelling takes the dialog off the stage and leaves the activity running.
        device.click(button(dialog, 3)); // 取消
        device.frames(10);
        assertNull(dialog.getStage());
        assertFalse(device.activity.isFinishing());
    }

    @Test
    public void reLoginDialogWhenTheServerDropsTheConnection() throws Exception {
        // Port 0 gives each server a free port; stopping the first drops the connection, and the
        // second is where the re-login connects once serverLocation names it.
        GameServer first = GameServer.start(0), second = GameServer.start(0);
        start("http://127.0.0.1:" + first.port());
        device.click(actor("btn_visitor"));
        assertHall(null);
        first.stop();
        Group dialog = dialog("断开网络链接！\n是否重新登录？");
        GlobalData.serverLocation = "http://127.0.0.1:" + second.port();
        device.click(button(dialog, 2)); // 确定: connects again and goes back to the login screen
        // Up to 1200 frames, about 20 s at the device's 60 frames a second.
        assertTrue(device.until(() -> MgrAction.socketIo.isConnected() && MainScreen.CURRENT_VIEW == MainScreen.VIEW_ENTRANCE
                && GlobalData.entranceView.getShow().getStage() != null && loginShown(), 1200));
        second.stop();
        // With the second server stopped too, the same dialog comes back.
        device.click(button(dialog("断开网络链接！\n是否重新登录？"), 3)); // 取消: quits
        assertTrue(device.until(device.activity::isFinishing, 10));
    }

    @Test
    public void reLoginWhileTheServerIsStillDownOffersToQuit() throws Exception {
        GameServer server = GameServer.start(0);
        start("http://127.0.0.1:" + server.port());
        // Waits for the connection first, so stopping the server is seen as a dropped link.
        assertTrue(device.until(MgrAction.socketIo::isConnected, 300));
        server.stop();
        Group dialog = dialog("断开网络链接！\n是否重新登录？");
        // Re-login to an address with no server leads to the no-network dialog, whose 确定 quits.
        GlobalData.serverLocation = HallDriver.deadAddress();
        device.click(button(dialog, 2));
        device.click(button(dialog("无网络，是否退出游戏？"), 2));
        assertTrue(device.until(device.activity::isFinishing, 10));
    }

    @Test
    public void backOnTheLoginScreenOpensTheExitDialog() throws Exception {
        start(null);
        // With no mj.update.latest set, the launch check's toast is the first thing printed.
        assertEquals("toast: 当前已最新版本", device.shown().get(0)); // the update check at launch, no newer version
        device.back();
        // The exit dialog has no Label last in its content group, which dialog(null) matches.
        Group dialog = dialog(null);
        device.click(button(dialog, 3)); // 取消
        device.frames(10);
        assertNull(dialog.getStage());
        assertFalse(device.activity.isFinishing());
        assertTrue(MgrAction.socketIo.isConnected());
        device.back();
        // A second BACK shows the same Group again.
        assertEquals(dialog, dialog(null));
        device.click(button(dialog, 2)); // 确定: disconnects and quits
        assertTrue(device.until(device.activity::isFinishing, 10));
        assertFalse(MgrAction.socketIo.isConnected());
    }

    @Test
    public void updateCheckOffersANewerVersion() throws Exception {
        // A latest version of 2 makes the launch check print a dialog, its texts joined by " | ".
        System.setProperty("mj.update.latest", "2");
        start(null);
        assertEquals("dialog: 发现新版本 | 最新版本：2 | 确定", device.shown().get(0));
        assertFalse(device.shown().contains("toast: 当前已最新版本"));
    }

    /** Starts the app on the given socket server (null: the stand-in of the run) and waits for the login menu. */
    private void start(String server) throws Exception {
        // Properties are only set where unset, so after the first call mj.server is set and later
        // calls start no further server.
        Device.server();
        GlobalData.serverLocation = server == null ? System.getProperty("mj.server") : server;
        // A socket left by an earlier test in this JVM is closed before the new app connects.
        if (MgrAction.socketIo != null) MgrAction.socketIo.disconnect(); // this run makes its own connection
        device = Device.start();
        assertTrue("login screen", device.until(this::loginShown, 3600));
    }

    private boolean loginShown() {
        // The login menu counts as shown once the main screen is current and the entrance view's
        // down group has no running actions.
        return GlobalData.mainScreen != null && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen
                && GlobalData.entranceView != null && GlobalData.entranceView.getDown().getActions().size == 0;
    }

    private Actor actor(String name) {
        return GlobalData.entranceView.getShow().findActor(name);
    }

    private void assertHall(String name) {
        // The hall counts as shown when its group sits on the main screen's stage.
        assertTrue("hall shown", device.until(() -> GlobalData.hallView != null
                && HallView.getShow().getStage() == GlobalData.mainScreen.getStage()
                && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen, 1200));
        if (name != null) assertEquals(name, GlobalData.beanPlayer.getName());
    }

    /** Waits for a GameDialog (the last actor on the stage) with that text (null: none) and returns it. */
    private Group dialog(String text) {
        // A one-element array, since the lambda cannot assign a local.
        Group[] found = new Group[1];
        assertTrue(text, device.until(() -> {
            Actor last = GlobalData.mainScreen.getStage().getRoot().getChildren().peek();
            // A dialog is taken to be the root's last child, a Group of exactly two children; the
            // last child of the second, if a Label, holds the message.
            if (!(last instanceof Group) || ((Group) last).getChildren().size != 2) return false;
            Actor lastChild = ((Group) ((Group) last).getChildren().get(1)).getChildren().peek();
            String shown = lastChild instanceof Label ? ((Label) lastChild).getText().toString() : null;
            // Set before the text test, so a failed wait returns the last candidate seen.
            found[0] = (Group) last;
            return text == null ? shown == null : text.equals(shown);
        }, 300));
        // Waits out the pop-in so clicks land on the buttons where they come to rest.
        device.frames(15); // pops in
        return found[0];
    }

    /** A GameDialog's button: 2 确定, 3 取消. */
    private static Actor button(Group dialog, int i) {
        return ((Group) dialog.getChildren().get(1)).getChildren().get(i);
    }
}
