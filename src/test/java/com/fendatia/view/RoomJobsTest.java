/*
 * Plays through the room on a Device started into a guest hall, steering the server's table with
 * system properties for the wall, the dice, the clocks and the bot players. It then checks the
 * room view's cards, flags and visible labels. Each test enters through the fast-start or a field
 * button and taps room actors by name, opening the room menu first where needed. The clock
 * properties are set before each test and every property is cleared after it, and the socket is
 * disconnected so a finished table cannot reach the next test's app. Helpers read the command
 * queue's executors by reflection and count visible labels with a given text.
 */
package com.fendatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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

import game.frame.mgrAction.Action;
import game.frame.mgrAction.ActionExecutor;
import game.frame.mgrAction.MgrAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room's jobs through its screens, against the stand-in server's table (needs a display: xvfb-run). */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {
    /**
     * The device of the current test, started by hall(); null if a test failed before that.
     */
    private Device device;

    @Before
    public void clocks() {
        System.setProperty("mj.turn.seconds", "300"); // the stand-in's clocks run on the wall clock, the test in frames:
        System.setProperty("mj.ready.seconds", "300"); // room enough on a slow machine, where a test is not about them
    }

    /**
     * Clears every property any test here sets, so the tests can run in any order.
     */
    @After
    public void stop() {
        System.clearProperty("mj.wall");
        System.clearProperty("mj.dice");
        System.clearProperty("mj.turn.seconds");
        System.clearProperty("mj.ready.seconds");
        System.clearProperty("mj.bot.hands");
        System.clearProperty("mj.bot.seat.ms");
        if (MgrAction.socketIo != null) MgrAction.socketIo.disconnect(); // the app is gone: its table must not reach the next one
        if (device != null) device.stop();
    }

    @Test
    public void aHandIsDealtThenDrawnAndDiscardedToADrawnGame() throws Exception {
        // The opponent bot plays a single hand, and the test relies on it leaving after the drawn
        // game.
        System.setProperty("mj.bot.hands", "1");
        System.setProperty("mj.bot.seat.ms", "6000"); // room to get ready before the next opponent sits down
        // I deal: 14 tiles with a flower replaced by 6t, the opponent 13, then 3 tiles to draw.
        RoomOperationsTest.wall("1t 1t 1t 2t 3t 4t 5t 6t 7t 8t 9t 9t 111b 101a  112b 112b 113b 113b 114b 114b 115b 116b 117b 3t 4t 5t 5t"
                + "  6t  7t 8t 111b", "6,1");
        enterRoom();
        boolean[] left = { false };
        // Registers an extra executor for command 17 that only records that it ran.
        MgrAction.register(17, new ActionExecutor() {
            public void execute(Action action) {
                left[0] = true;
            }
        });
        click("btn_start");
        // The deal replaced the flower: the hand holds 14 tiles including 6t and without 101a,
        // which sits among the flowers.
        assertTrue("my turn after the deal", device.until(this::mayDiscard, 1500));
        List<String> hand = GlobalData.roomView.getBeanCards().getListHandCards();
        assertEquals(14, hand.size());
        assertTrue(hand.contains("6t") && !hand.contains("101a"));
        assertEquals(List.of("101a"), GlobalData.roomView.getBeanCards().getListFlowerCards());
        assertTrue("the dice made me dealer", GlobalData.roomView.getShow().findActor("img_Mzj").isVisible());
        device.click(GlobalData.roomView.getActor_myHandCards().getCardImages()[13]); // tap: 111b
        assertTrue("the opponent drew and discarded, then I drew", device.until(() -> mayDiscard()
                && enemy().getListPutOutCards().size() == 1 && mine().getListHandCards().contains("8t"), 600));
        assertEquals(List.of("111b"), discards(mine()));
        drag(GlobalData.roomView.getActor_myHandCards().getCardImages()[0]); // drag: 1t
        assertTrue(device.until(() -> discards(mine()).equals(List.of("111b", "1t")), 300));
        // When the wall runs out the hand hides and the prepare panel shows: a drawn game.
        assertTrue("a drawn game", device.until(() -> !GlobalData.roomView.getActor_myHandCards().isVisible()
                && GlobalData.roomView.getBeanPrepare().getShow().isVisible(), 900));
        // The first opponent's id is kept to tell the next one apart.
        String first = GlobalData.roomView.getBeanEnemyPlayer().getId();
        assertTrue("the opponent left [17]", device.until(() -> left[0], 900));
        click("btn_start"); // ready without doubling; the next opponent is ready with it
        assertTrue("ready again", device.until(() -> GlobalData.roomView.getBeanPrepare().isMyReady(), 120));
        assertTrue("another sat down and got ready", device.until(() -> GlobalData.roomView.getBeanPrepare().isEnemyReady()
                && !first.equals(GlobalData.roomView.getBeanEnemyPlayer().getId()), 900));
        // Exactly one notice that doubling had no effect, and the room base stays 100.
        assertTrue("only one doubled", device.until(() -> count(root(), "加倍无效，\n基数不变。") == 1, 900));
        assertEquals(100, GlobalData.roomBase);
    }

    @Test
    public void afterLeavingAndEnteringAgainTheReadyOptionsDoubleTheBaseOnce() throws Exception {
        System.setProperty("mj.dice", "6,1"); // I deal: the opponent's discards would bring me offers first
        enterRoom();
        menu("bt_exitRoom");
        // Leaving returns to the hall, with the room view off the stage.
        assertTrue("hall", device.until(() -> HallView.getShow().getStage() != null
                && GlobalData.roomView.getShow().getStage() == null, 600));
        // Dismisses the award panel shown on returning to the hall, before tapping in it.
        HallDriver.awardPanel(device);
        HallDriver.tapInHall(device, "btn_fastStart", HallDriver::inRoom);
        // Entering a second time must not stack executors: commands 2, 222, 17 and 30 each have
        // exactly one.
        for (int what : new int[] { 2, 222, 17, 30 }) assertEquals("executors of " + what, 1, executors(what));
        // Ticks double and two other options, then gets ready.
        for (String name : new String[] { "cbx_double", "cbx_menqing", "cbx_zhimo", "btn_start" }) click(name);
        assertTrue("the double notice", device.until(() -> count(root(), "加倍有效，\n基数已改变。") > 0, 900));
        device.frames(10);
        // Exactly one notice of either kind; the room base doubles from 100 to 200 while myBase
        // stays 100.
        assertEquals("one notice", 1, count(root(), "加倍有效，\n基数已改变。") + count(root(), "加倍无效，\n基数不变。"));
        assertEquals(200, GlobalData.roomBase);
        assertEquals(100, GlobalData.myBase);
        assertTrue(device.until(this::mayDiscard, 1500));
        menu("bt_exitRoom");
        // During a hand the exit item is refused with a single notice.
        assertTrue("leaving is refused during a hand", device.until(() -> count(root(), "游戏中不能退出") == 1, 120));
    }

    @Test
    public void theClockRunsOutThenMandateIsSwitchedFromTheMenu() throws Exception {
        // An 8-second turn clock, so time runs out within the test.
        System.setProperty("mj.turn.seconds", "8");
        RoomOperationsTest.wall("111b 111b 112b 112b 113b 113b 114b 114b 115b 116b 117b 1t 5t 9t  111b 111b 112b 112b 113b 113b 114b 114b 117b 3t 4t 6t 7t"
                + "  1t 115b 5t 116b 9t 117b 1t 115b 5t 116b 9t 117b 3t 115b 4t 116b", "6,1");
        enterRoom();
        click("btn_start");
        // Waits for my turn with the clock running on me.
        assertTrue("my turn and clock", device.until(() -> mayDiscard() && GlobalData.roomView.getBeanClock().isPlayerPutCard(), 1500));
        CheckBox mandate = GlobalData.roomView.getBeanRoomBaseMsg().getCbx_mandate();
        // When the clock runs out the server turns mandate on, the menu checkbox follows, and my
        // first discard is 117b.
        assertTrue("time ran out: mandate, and the server discarded for me", device.until(() -> other().isMandate()
                && mandate.isChecked() && discards(mine()).equals(List.of("117b")), 900));
        assertTrue("it plays on for me", device.until(() -> discards(mine()).size() == 2, 600));
        menu("cbx_mandate");
        assertTrue("mandate off [122]", device.until(() -> !other().isMandate() && !mandate.isChecked(), 120));
        // Back in manual play: my turn with 14 tiles in hand.
        assertTrue("my own turn again", device.until(() -> mayDiscard() && mine().getListHandCards().size() == 14, 600));
        // The discard count so far, to check that one tap adds exactly one.
        int mine = discards(mine()).size();
        // Taps the last tile image, index 13, to discard it.
        device.click(GlobalData.roomView.getActor_myHandCards().getCardImages()[13]);
        assertTrue(device.until(() -> discards(mine()).size() == mine + 1, 120));
        menu("cbx_mandate");
        assertTrue("mandate on [22], the server plays", device.until(() -> other().isMandate() && mandate.isChecked()
                && discards(mine()).size() == mine + 2, 900));
    }

    @Test
    public void panelsMenuBackChangingTableAndBeingSentOut() throws Exception {
        enterRoom();
        Player enemy = GlobalData.roomView.getBeanEnemyPlayer();
        // The prepare panel names the opponent.
        assertEquals(enemy.getName(), ((Label) GlobalData.roomView.getShow().findActor("lab_prepareNameE")).getText().toString());
        Label id = GlobalData.roomView.getShow().findActor("lab_id");
        // Tapping each prepare portrait fills the one shared id label with that player's id.
        click("grp_prepareeEnemy");
        assertEquals(enemy.getId(), id.getText().toString());
        click("grp_prepareMe");
        assertEquals(GlobalData.beanPlayer.getId(), id.getText().toString());
        device.frames(240); // the popup fades out
        // The sound flags are saved so each toggle can be checked as a flip and then restored.
        boolean bgm = MySettings.bgSoundEnabled, effects = MySettings.effectSoundEnable;
        menu("btn_setting");
        device.frames(30);
        // Each checkbox flips its flag; tapping both again restores them.
        click("cbx_bgm");
        click("cbx_effects");
        assertEquals(!bgm, MySettings.bgSoundEnabled);
        assertEquals(!effects, MySettings.effectSoundEnable);
        click("cbx_bgm");
        click("cbx_effects");
        assertEquals(bgm, MySettings.bgSoundEnabled);
        // Cancel hides the settings group.
        click("btn_canel");
        device.frames(30);
        assertTrue(!GlobalData.roomView.getShow().findActor("grp_setting").isVisible());
        device.back();
        device.frames(30);
        assertTrue("BACK stays in the room", GlobalData.roomView.getShow().getStage() != null);
        // A 4-second ready clock from here on, so being sent out for not getting ready follows
        // soon after the table changes.
        System.setProperty("mj.ready.seconds", "4");
        click("btn_changeDesk");
        assertTrue("another table", device.until(() -> GlobalData.roomView.getBeanPrepare().isEnemyReady()
                && !enemy.getId().equals(GlobalData.roomView.getBeanEnemyPlayer().getId()), 600));
        // Not getting ready in time sends me out to the hall with one notice.
        assertTrue("sent out: not ready", device.until(() -> count(root(), "长时间未准备，\n退出房间！") == 1
                && HallView.getShow().getStage() != null, 600));
    }

    @Test
    public void theFieldButtonsEnterOrRefuse() throws Exception {
        hall();
        HallDriver.tapInHall(device, "grp_low", () -> HallDriver.inRoom() && GlobalData.roomBase == 100); // 10000 coins: the room of 2001
        device.frames(30);
        menu("bt_exitRoom");
        assertTrue("hall", device.until(() -> HallView.getShow().getStage() != null
                && GlobalData.roomView.getShow().getStage() == null, 600));
        HallDriver.awardPanel(device);
        // Each case sets the coins and taps a field the client refuses by itself: too few for the
        // low field, too few for the middle field, too many for the low field.
        for (Object[] c : new Object[][] { { 500L, "grp_low", "您破产了！\n请到商城充值！" },
                { 10000L, "grp_middle", "金币不足！\n请到商城充值！" }, { 200000L, "grp_low", "土豪请转移战争！" } }) {
            GlobalData.beanPlayer.setScore((Long) c[0]); // the client checks the coins itself
            HallDriver.tapInHall(device, (String) c[1], () -> count(root(), (String) c[2]) == 1);
            // Two hundred frames let each hint close before the next tap.
            device.frames(200); // the hint closes
        }
        GlobalData.beanPlayer.setScore(60000); // the server knows better: sent out [30,2]
        HallDriver.tapInHall(device, "grp_middle", () -> count(root(), "您的金币不足\n于在该房间消费！") == 1 && HallView.getShow().getStage() != null);
    }

    /**
     * My turn: the hand is shown and accepts a discard.
     */
    private boolean mayDiscard() {
        return GlobalData.roomView.getActor_myHandCards().isVisible() && GlobalData.roomView.getActor_myHandCards().isCanPut();
    }

    /**
     * Starts a new device and puts a guest into the hall.
     */
    private void hall() throws Exception {
        device = Device.start();
        HallDriver.guestHall(device);
    }

    /**
     * Fast start into a room, then frames for it to settle.
     */
    private void enterRoom() throws Exception {
        hall();
        HallDriver.tapInHall(device, "btn_fastStart", HallDriver::inRoom);
        device.frames(30);
    }

    /** Opens the room menu and taps one of its buttons. */
    private void menu(String name) {
        click("btn_menu");
        // Frames let the menu open before the tap and close after it.
        device.frames(20);
        click(name);
        device.frames(20);
    }

    /** How many executors the command queue runs for that command (the earlier room's must be gone). */
    @SuppressWarnings("unchecked")
    private static int executors(int what) throws Exception {
        // Reads MgrAction's private static map from command to executor list; a missing entry
        // means none.
        Field map = MgrAction.class.getDeclaredField("actionExecuterMap");
        map.setAccessible(true);
        List<?> list = ((Map<Integer, List<?>>) map.get(null)).get(what);
        return list == null ? 0 : list.size();
    }

    private static Group root() {
        return GlobalData.mainScreen.getStage().getRoot();
    }

    private static OtherGroup other() {
        return GlobalData.roomView.getBeanOther();
    }

    /** Labels with that text in the group, shown. */
    private static int count(Group group, String text) {
        // Counts recursively through nested groups; a hidden group keeps all of its labels out of
        // the count.
        int n = 0;
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && a.isVisible() && text.contentEquals(((Label) a).getText())) n++;
            if (a instanceof Group && a.isVisible()) n += count((Group) a, text);
        }
        return n;
    }

    private static Cards mine() {
        return GlobalData.roomView.getBeanCards();
    }

    private static Cards enemy() {
        return GlobalData.roomView.getBeanEnemyCards();
    }

    /**
     * The tile codes of the discards, in order.
     */
    private static List<String> discards(Cards cards) {
        List<String> list = new ArrayList<>();
        for (OutCards c : cards.getListPutOutCards()) list.add(c.getCard());
        return list;
    }

    /** A touch on the actor dragged up out of it. */
    private void drag(Actor actor) {
        // Starts at the actor's centre; y is flipped to screen coordinates with Device.H and rises
        // 40 pixels a step, so a down, seven moves and an up over nine frames end 320 above the
        // start.
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // One down time is shared by every event of the gesture.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, p.x, Device.H - p.y - i * 40, 0);
            device.view.dispatchTouchEvent(e);
            // Each event is recycled once dispatched, since it came from MotionEvent.obtain.
            e.recycle();
            // One frame per event, so the stage handles each step of the drag in turn.
            device.frame();
        }
    }

    /**
     * Taps an actor of the room view found by name.
     */
    private void click(String name) {
        device.click(GlobalData.roomView.getShow().findActor(name));
    }
}
