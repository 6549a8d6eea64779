// Device stand-in: plays the phone for the app under Robolectric. A GLFW window and GL context (LWJGL) are the
// GL surface driven through AndroidGraphics' renderer calls; the main looper runs every frame; mouse, Escape
// and typed text come in as touches, BACK and dialog input; Android dialogs and toasts are printed; activities the
// app starts are started, and the image picker (ACTION_PICK) answers with the file that mj.pick.image names
// (unset: cancelled); it has an SD card; the stand-in game server is started for it. Used by the start command (device.Start)
// and the tests.
package device;

import com.fendatia.util.GlobalData;

import static org.lwjgl.glfw.GLFW.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import in.dalvino.mj.MainActivity;

import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;

/** Design coordinates are the game's 1280x720 with y up (libGDX stage coordinates). */
public class Device {
    public static final int W = 1280, H = 720;
    private static final long FRAME_NS = 1_000_000_000L / 60;

    public final MainActivity activity;
    public final View view;
    private final AndroidGraphics graphics;
    private final GL10 gl10;
    private final long window;
    private final List<String> shown = new ArrayList<>();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private int dialogs = ShadowDialog.getShownDialogs().size(), toasts = ShadowToast.shownToastCount(); // a restart reports only its own
    private long last = System.nanoTime(), downTime;
    private boolean pressed;

    /** Starts the server (see server()), grants the app's permissions, starts MainActivity (MyApplication is already up) and opens the window. */
    public static Device start() throws Exception {
        return new Device();
    }

    /**
     * Points the app's server settings (mj.server, mj.http, mj.epay, mj.pay, mj.weichart, mj.avatar) at mj.server when it is
     * given, else at a stand-in game server started here on mj.server.port (default: a free port). Once per JVM,
     * before the app's classes load (Device.start calls it).
     */
    public static GameServer server() throws IOException {
        String url = System.getProperty("mj.server");
        GameServer server = null;
        if (url == null) {
            server = GameServer.start(Integer.getInteger("mj.server.port", 0));
            url = "http://127.0.0.1:" + server.port();
        }
        for (String key : new String[] { "mj.server", "mj.http", "mj.epay", "mj.pay", "mj.weichart", "mj.avatar" })
            if (System.getProperty(key) == null) System.setProperty(key, url);
        for (String key : new String[] { "mj.shop.img", "mj.pay.img" }) // the shop's and the pay methods' images
            if (System.getProperty(key) == null) System.setProperty(key, url);
        return server;
    }

    private Device() throws Exception {
        server();
        // A new app in this JVM: forget the views of the one before, as a new process starts without them.
        GlobalData.mainScreen = null; GlobalData.entranceView = null; GlobalData.hallView = null; GlobalData.helpView = null;
        GlobalData.roomView = null; GlobalData.playerView = null; GlobalData.shopView = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card (the avatar cache)
        // An hour long: each loop of a looping shadow player doubles its queued events.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        graphics = (AndroidGraphics) activity.getGraphics();
        view = graphics.getView();

        if (!glfwInit()) throw new IllegalStateException("GLFW: no display (set DISPLAY or run under xvfb-run)");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        glfwWindowHint(GLFW_DEPTH_BITS, 16);
        glfwWindowHint(GLFW_STENCIL_BITS, 0);
        window = glfwCreateWindow(W, H, String.valueOf(activity.getTitle()), 0, 0);
        if (window == 0) throw new IllegalStateException("GLFW: no window");
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        glfwSwapInterval(1);
        glfwSetMouseButtonCallback(window, (w, button, action, mods) -> {
            if (button != GLFW_MOUSE_BUTTON_LEFT) return;
            pressed = action == GLFW_PRESS;
            mouse(pressed ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP);
        });
        glfwSetCursorPosCallback(window, (w, x, y) -> {
            if (pressed) mouse(MotionEvent.ACTION_MOVE);
        });
        glfwSetKeyCallback(window, (w, key, code, action, mods) -> {
            if (action == GLFW_RELEASE) return;
            EditText edit = edit();
            if (key == GLFW_KEY_ESCAPE && action == GLFW_PRESS) back();
            else if ((key == GLFW_KEY_ENTER || key == GLFW_KEY_KP_ENTER) && edit != null) confirm();
            else if (key == GLFW_KEY_BACKSPACE && edit != null && edit.length() > 0)
                edit.getText().delete(edit.length() - 1, edit.length());
            else if (key >= GLFW_KEY_1 && key <= GLFW_KEY_9 && edit == null && top() != null) press(key - GLFW_KEY_1);
        });
        glfwSetCharCallback(window, (w, c) -> {
            EditText edit = edit();
            if (edit != null) edit.append(new String(Character.toChars(c)));
        });

        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (p, m, a) -> {
            switch (m.getName()) {
            case "glGetString": return GL11.glGetString((Integer) a[0]);
            case "glViewport": GL11.glViewport((Integer) a[0], (Integer) a[1], (Integer) a[2], (Integer) a[3]); return null;
            default: throw new UnsupportedOperationException(m.getName());
            }
        });
        graphics.onSurfaceCreated(gl10, null);
        Constructor<?> gl = Class.forName("com.badlogic.gdx.backends.lwjgl3.Lwjgl3GL20").getDeclaredConstructor();
        gl.setAccessible(true);
        graphics.setGL20((GL20) gl.newInstance());
        graphics.onSurfaceChanged(gl10, W, H);
        frame();
    }

    /** One frame: window events, the main looper (clock advanced by the real time passed), the game's frame. */
    public void frame() {
        frame(null);
    }

    private void frame(File png) {
        long start = System.nanoTime();
        glfwPollEvents();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(start - last));
        last = start;
        launch();
        report();
        graphics.onDrawFrame(gl10);
        if (png != null) {
            Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, graphics.getWidth(), graphics.getHeight());
            ByteBuffer pixels = pixmap.getPixels();
            for (int i = 3; i < pixels.limit(); i += 4) pixels.put(i, (byte) 255);
            PixmapIO.writePNG(new FileHandle(png), pixmap, -1, true);
            pixmap.dispose();
        }
        glfwSwapBuffers(window);
        long left = FRAME_NS - (System.nanoTime() - start);
        if (left > 0) try { Thread.sleep(left / 1_000_000, (int) (left % 1_000_000)); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    /** Runs frames until the condition holds or maxFrames have passed; returns the condition. */
    public boolean until(BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) frame();
        return condition.getAsBoolean();
    }

    /** A tap at design coordinates (y up), then two frames. */
    public void click(float x, float y) {
        float sx = x * graphics.getWidth() / W, sy = (H - y) * graphics.getHeight() / H;
        touch(MotionEvent.ACTION_DOWN, sx, sy);
        frame();
        touch(MotionEvent.ACTION_UP, sx, sy);
        frame();
    }

    public void click(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        click(p.x, p.y);
    }

    /** Puts text into the open text dialog (Gdx.input.getTextInput) and confirms it. */
    public void type(String text) {
        EditText edit = edit();
        if (edit == null) throw new IllegalStateException("no text dialog open");
        edit.setText(text);
        confirm();
        frames(2);
    }

    /** The BACK key: to the dialog on top, else to the game view. */
    public void back() {
        Dialog top = top();
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (top != null) top.dispatchKeyEvent(e); else view.dispatchKeyEvent(e);
        }
        frame();
    }

    /** Draws a frame and saves it as a PNG. */
    public void save(File png) {
        frame(png);
    }

    /** The dialogs and toasts shown so far, as printed ("dialog: ..." / "toast: ..."). */
    public List<String> shown() {
        return shown;
    }

    /** The window's close button was pressed, or the app ended (MainActivity finished). */
    public boolean closed() {
        return glfwWindowShouldClose(window) || activity.isFinishing();
    }

    public void stop() {
        glfwDestroyWindow(window);
        glfwTerminate();
    }

    // Starts the app's own activities it asked for (e.g. WeChat's answer to .wxapi.WXEntryActivity); ends finished ones.
    // The image picker answers at once: the file mj.pick.image names, else cancelled.
    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).peekNextStartedActivity()) != null && Intent.ACTION_PICK.equals(i.getAction());) {
            shadowOf(app).getNextStartedActivity();
            String image = System.getProperty("mj.pick.image");
            shadowOf(activity).receiveResult(i, image == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                    image == null ? null : new Intent().setData(Uri.fromFile(new File(image))));
        }
        for (Intent i; (i = shadowOf(app).peekNextStartedActivity()) != null && i.getComponent() != null;) {
            shadowOf(app).getNextStartedActivity();
            try {
                started.add(Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        started.removeIf(c -> c.get().isFinishing() && c.pause().stop().destroy() != null);
    }

    private void mouse(int action) {
        double[] x = new double[1], y = new double[1];
        int[] w = new int[1], h = new int[1];
        glfwGetCursorPos(window, x, y);
        glfwGetWindowSize(window, w, h);
        touch(action, (float) (x[0] * graphics.getWidth() / w[0]), (float) (y[0] * graphics.getHeight() / h[0]));
    }

    // A dialog on top takes the touches, as on a phone.
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        if (top() != null) return;
        MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    private void confirm() {
        ((AlertDialog) top()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private Dialog top() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing()) return all.get(i);
        return null;
    }

    private EditText edit() {
        Dialog top = top();
        return top instanceof AlertDialog ? find(top.getWindow().getDecorView(), EditText.class) : null;
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.append(out.length() > 0 ? " | " : "").append(((TextView) v).getText());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private void report() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (; dialogs < all.size(); dialogs++) {
            StringBuilder text = new StringBuilder();
            texts(all.get(dialogs).getWindow().getDecorView(), text);
            if (find(all.get(dialogs).getWindow().getDecorView(), EditText.class) != null) text.append("  (type text, Enter confirms, Esc cancels)");
            print("dialog: " + text);
            keys(all.get(dialogs));
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    // Digit keys click the top dialog's buttons (clickable views), in the order keys() lists them.
    private void press(int index) {
        List<View> buttons = new ArrayList<>();
        buttons(top().getWindow().getDecorView(), buttons);
        if (index < buttons.size()) buttons.get(index).performClick();
    }

    private static void keys(Dialog dialog) {
        List<View> buttons = new ArrayList<>();
        buttons(dialog.getWindow().getDecorView(), buttons);
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < buttons.size() && i < 9; i++) keys.append(i > 0 ? ", " : "").append(i + 1).append(' ').append(label(buttons.get(i)));
        if (keys.length() > 0 && find(dialog.getWindow().getDecorView(), EditText.class) == null) System.out.println("[device]   keys: " + keys);
    }

    private static void buttons(View v, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.isClickable()) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
    }

    // A button's text, else the text it draws itself.
    private static String label(View v) {
        if (v instanceof TextView && ((TextView) v).length() > 0) return ((TextView) v).getText().toString();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()),
                Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++)
            if (!shadowOf(canvas).getDrawnTextEvent(i).text.isEmpty()) text.append(text.length() > 0 ? " " : "").append(shadowOf(canvas).getDrawnTextEvent(i).text);
        return text.toString();
    }

    private void print(String line) {
        shown.add(line);
        System.out.println("[device] " + line);
    }
}
