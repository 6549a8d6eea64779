package com.fendatia.view;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.MD5;
import com.fendatia.util.assets.AssetsUse;

import device.Device;

import io.socket.IOAcknowledge;
import io.socket.IOCallback;
import io.socket.SocketIO;
import io.socket.SocketIOException;

import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/** Drives the app from the login screen into the hall and its views, for the hall tests (needs a display). */
public class HallDriver {
    private static int accounts; // the stand-in server keeps its accounts for the whole run
    Device device;
    private Object lastHall; // an earlier test's, or the one before a logout

    /** Registers an account on the stand-in server over its socket; returns its password as the server keeps it. */
    public static String serverAccount(String name, String pwd) throws Exception {
        // Capacity 8 is ample for the one reply awaited; add would throw if the queue filled.
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(8);
        SocketIO socket = new SocketIO(System.getProperty("mj.server"));
        socket.connect(new IOCallback() {
            public void onConnect() {
                // Command 20 registers the account. The password goes as its MD5, which is also
                // what this returns.
                socket.send("[20,\"" + name + "\",\"" + MD5.md5(pwd) + "\",\"1\",\"test\",\"mj\"]");
            }

            public void onMessage(String data, IOAcknowledge ack) {
                replies.add(data);
            }

            public void onMessage(JSONObject json, IOAcknowledge ack) {
            }

            public void onError(SocketIOException e) {
            }

            public void onDisconnect() {
            }

            public void on(String event, IOAcknowledge ack, Object... args) {
            }
        });
        // Fails if no reply comes within 10 seconds (poll gives null) or the reply is not to
        // command 20.
        assertTrue(replies.poll(10, TimeUnit.SECONDS).startsWith("[20,"));
        socket.disconnect();
        return MD5.md5(pwd);
    }

    /** A dead server address: a loopback port nobody listens on. */
    public static String deadAddress() throws Exception {
        // Port 0 asks for a free port; the socket closes on return, so nothing listens there
        // afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    static String name(String prefix) {
        return prefix + ++accounts;
    }

    HallDriver() throws Exception {
        device = Device.start(); // first: it points the server settings that GlobalData reads when it loads
        lastHall = GlobalData.hallView;
        GlobalData.isBind = false; // the game's statics as a new process has them, whatever an earlier test left
        GlobalData.onlineTime = 60;
        GlobalData.onlineCount = 0;
        assertTrue("login screen", device.until(this::loginShown, 3600));
    }

    /** A new guest in the hall, the bind reminder and the daily award panel closed. */
    HallDriver guest() {
        device.click(entrance("btn_visitor"));
        hall();
        // Ten frames let the bind reminder come up on top before btn_no is looked for.
        device.frames(10);
        click(top().findActor("btn_no"));
        closeAward();
        return this;
    }

    /** A new account registered from the login screen, in the hall (the daily award panel comes up). */
    HallDriver register(String name, String pwd) {
        click(entrance("btn_register"));
        device.until(() -> GlobalData.entranceView.getDown().getActions().size == 0, 120); // the form slides in
        input(entrance("lab_rname"), name);
        input(entrance("lab_rpsShow"), pwd);
        input(entrance("lab_rps2Show"), pwd);
        click(entrance("btn_rsubmit"));
        hall();
        return this;
    }

    void login(String name, String pwd) {
        assertTrue("login screen", device.until(this::loginShown, 600));
        input(entrance("lab_lname"), name);
        input(entrance("lab_lrpsShow"), pwd);
        click(entrance("btn_lsubmit"));
        hall();
    }

    /** This app's login screen (not one an earlier test left in the statics), still. */
    boolean loginShown() {
        return GlobalData.entranceView != null && GlobalData.mainScreen != null
                && GlobalData.entranceView.getShow().getStage() == GlobalData.mainScreen.getStage()
                && GlobalData.entranceView.getDown().getActions().size == 0;
    }

    /** Waits for a new hall. */
    void hall() {
        assertTrue("hall shown", device.until(() -> GlobalData.hallView != lastHall && HallView.getShow().getStage() != null
                && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen, 1200));
        // Updated on every wait, so the next hall() needs yet another new hall.
        lastHall = GlobalData.hallView;
    }

    /** Waits for the daily award panel to slide in and closes it. */
    void closeAward() {
        awardPanel(device);
        click(hall("btn_gban"));
    }

    /** The login award panel comes with its HTTP answer each time the hall is built. */
    static void awardPanel(Device device) {
        // The panel is open when the hall group is disabled and the award group has stopped
        // moving.
        assertTrue("daily award panel", device.until(() -> hall("grp_all").getTouchable() == Touchable.disabled
                && hall("grp_lingjiang").getActions().size == 0, 600));
    }

    /** From the login screen as a guest into the hall, once its login award panel has come. */
    static void guestHall(Device device) {
        assertTrue("login screen", device.until(() -> GlobalData.entranceView != null
                && GlobalData.entranceView.getShow().getStage() != null
                && GlobalData.entranceView.getDown().getActions().size == 0, 3600));
        device.click(GlobalData.entranceView.getShow().findActor("btn_visitor"));
        assertTrue("hall", device.until(() -> GlobalData.hallView != null && HallView.getShow().getStage() != null, 1200));
        awardPanel(device);
    }

    /** Taps a hall button until it takes: the guest's bind reminder and the login award panel come in any order, and take taps. */
    static void tapInHall(Device device, String name, BooleanSupplier done) {
        // At most 5 rounds. Each one closes whichever overlay is up, then taps again.
        for (int i = 0; i < 5 && !done.getAsBoolean(); i++) {
            device.frames(30);
            // peek gives the child added last, the view opened last over the hall.
            Actor top = HallView.getShow().getChildren().peek();
            Actor no = top instanceof Group ? ((Group) top).findActor("btn_no") : null;
            if (no != null) device.click(no);
            device.frames(10);
            // A disabled grp_all means the award panel is still up.
            if (hall("grp_all").getTouchable() == Touchable.disabled) device.click(hall("btn_gban"));
            device.frames(10);
            device.click(hall(name));
            device.until(done, 600);
        }
        // Fails under the button's name when five rounds did not bring done.
        assertTrue(name, done.getAsBoolean());
    }

    /** In the room, the opponent joined [15] and is ready. */
    static boolean inRoom() {
        return GlobalData.roomView != null && GlobalData.roomView.getShow().getStage() != null
                && GlobalData.roomView.getBeanEnemyPlayer() != null && GlobalData.roomView.getBeanPrepare().isEnemyReady();
    }

    Actor entrance(String name) {
        return GlobalData.entranceView.getShow().findActor(name);
    }

    static Actor hall(String name) {
        return HallView.getShow().findActor(name);
    }

    static String text(Actor label) {
        return ((Label) label).getText().toString();
    }

    /** The view opened last over the hall. */
    static Group top() {
        return (Group) HallView.getShow().getChildren().peek();
    }

    void click(Actor actor) {
        device.click(actor);
        device.frames(10);
    }

    /** A finger moved from one point to another (design coordinates, y up) in a few steps. */
    void drag(Vector2 from, Vector2 to) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            // i runs 0 to 5 but the fraction stops at 4/4, so the last move and the UP are both at
            // the end point.
            Vector2 at = from.cpy().lerp(to, Math.min(i, 4) / 4f);
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, at.x, Device.H - at.y, 0);
            device.view.dispatchTouchEvent(e);
            // recycle hands the event back to Android's pool once dispatched.
            e.recycle();
            device.frame();
        }
        // Sixty frames let any scroll or fling the drag started settle.
        device.frames(60);
    }

    void input(Actor field, String text) {
        click(field);
        device.type(text);
    }

    boolean prompt(Actor field, String text, String message) {
        input(field, text);
        return prompt(message);
    }

    /** Waits for the prompt with that message and closes it with its OK button. */
    boolean prompt(String message) {
        Label[] found = new Label[1];
        if (!device.until(() -> (found[0] = find(message)) != null && found[0].getParent().getActions().size == 0, 300))
            return false;
        for (Actor a : found[0].getParent().getChildren())
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable && ((TextureRegionDrawable)
                    ((Image) a).getDrawable()).getRegion().getTexture() == AssetsUse.Common.commonHintYesTexture) device.click(a);
        // Only checks that no visible label with the message remains.
        return find(message) == null;
    }

    /** Waits for a label with that text anywhere on the screen. */
    boolean shows(String text) {
        return device.until(() -> find(text) != null, 300);
    }

    static Label find(String text) {
        return find(GlobalData.mainScreen.getStage().getRoot(), text);
    }

    private static Label find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            // Hidden labels, and everything inside a hidden group, never match.
            if (a instanceof Label && a.isVisible() && text.contentEquals(((Label) a).getText())) return (Label) a;
            Label l = a instanceof Group && a.isVisible() ? find((Group) a, text) : null;
            if (l != null) return l;
        }
        return null;
    }
}
