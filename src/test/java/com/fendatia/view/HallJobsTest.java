/*
 * Drives the hall through HallDriver, which logs in as a guest or as a registered account and taps
 * actors found by name. Each test then checks labels, images and the player state held in
 * GlobalData as the server's answers arrive. Every wait goes through device.until with a bound
 * rather than a sleep, so replies and animations have time to land. Award timing comes from the
 * mj.award.waits property, set before the driver is built. GlobalData.onlineTime is forced to 1 to
 * end a countdown at once, and the device and that property are torn down after every test.
 */
package com.fendatia.view;

import static com.fendatia.view.HallDriver.find;
import static com.fendatia.view.HallDriver.hall;
import static com.fendatia.view.HallDriver.text;
import static com.fendatia.view.HallDriver.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;

import in.dalvino.mj.platform.Constant;
import in.dalvino.mj.platform.PlatformTools;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall's own jobs (summary, avatar, awards, tasks, logout, BACK), against the stand-in server (needs a display). */
@RunWith(RobolectricTestRunner.class)
public class HallJobsTest {
    /**
     * The driver of the current test; it stays null if building it throws, which is why stop
     * checks it before stopping the device.
     */
    private HallDriver d;

    /**
     * Runs after each test, failing or not: it stops the device so no app outlives its test, and
     * clears the award-wait property that two tests set, so later tests get the default waits.
     */
    @After
    public void stop() {
        if (d != null) d.device.stop();
        System.clearProperty("mj.award.waits");
    }

    @Test
    public void summaryAvatarAndClosedField() throws Exception {
        d = new HallDriver().guest();
        // A fresh guest: the name label shows the logged-in player's nickname, with the starting
        // 10000 coins and level 1.
        assertEquals(GlobalData.beanPlayer.getNickName(), text(hall("lab_name")));
        assertEquals("10000", text(hall("lab_money")));
        assertEquals("Lv.1", text(hall("lab_Lv")));
        // The avatar is downloaded asynchronously, so this waits until Constant.textureAvatar
        // exists and the head image is drawn from that very texture, compared by identity.
        assertTrue("downloaded avatar shown", d.device.until(() -> Constant.textureAvatar != null
                && ((TextureRegionDrawable) ((Image) hall("img_head")).getDrawable()).getRegion().getTexture() == Constant.textureAvatar, 300));
        // The download is cached under the external storage directory in a qhmj folder, named by
        // the md5 of the avatar's file name.
        File cached = new File(Environment.getExternalStorageDirectory(), "qhmj/" + PlatformTools.md5("avatar.png"));
        assertTrue("avatar cached", d.device.until(cached::exists, 120));
        // This field is not open, so a tap only brings up a notice instead of entering a room.
        d.click(hall("grp_shengmi"));
        assertTrue(d.shows("该场暂未开放！"));
    }

    @Test
    public void onlineAwardsCountDownAndStopAfterTheLast() throws Exception {
        // Five waits of 1, one for each of the five awards, set before the hall is created.
        System.setProperty("mj.award.waits", "1,1,1,1,1");
        d = new HallDriver().guest();
        // The countdown must first be running and under a minute before the test cuts it short.
        assertTrue(d.device.until(() -> text(hall("lab_time")).matches("00:5\\d"), 120));
        GlobalData.onlineTime = 1; // the client's first wait is 60 s; the hall sets it the same way
        // Coins add up across the loop: 10000 plus 200, 500, 1000, 2000 and 5000 gives 10200,
        // 10700, 11700, 13700 and finally 18700.
        long coins = 10000;
        for (int award : new int[] { 200, 500, 1000, 2000, 5000 }) {
            // The award icon is a static field of HallView read by reflection; it becomes visible
            // when the current wait ends.
            Actor icon = award();
            assertTrue(d.device.until(icon::isVisible, 300));
            d.click(icon);
            assertTrue(d.shows("您获得了 " + award + " 金币"));
            // The expected total goes into an effectively final local so the lambda can capture
            // it, since coins changes on every pass.
            String money = String.valueOf(coins += award);
            assertTrue(d.device.until(() -> text(hall("lab_money")).equals(money), 300));
            // Tapping the message closes it before the next award is awaited.
            d.click(find("您获得了 " + award + " 金币"));
        }
        // After the fifth award there is nothing left to count down, so after these frames the
        // label holds a fixed text with trailing spaces and the icon stays hidden.
        d.device.frames(150);
        assertEquals("已领取    ", text(hall("lab_time")));
        assertFalse(award().isVisible());
    }

    @Test
    public void dailyAwardIsClaimedOnceADay() throws Exception {
        // A newly registered account, so its daily award has not been claimed yet.
        String name = HallDriver.name("daily");
        d = new HallDriver().register(name, "pass1234");
        // The daily panel has opened once the hall beneath it is untouchable and the panel group
        // has no entry actions left.
        assertTrue(d.device.until(() -> hall("grp_all").getTouchable() == Touchable.disabled
                && hall("grp_lingjiang").getActions().size == 0, 600));
        assertTrue(hall("img_faguang").isVisible());
        d.click(hall("btn_lingqu"));
        // Claiming the daily award adds 500: 10000 becomes 10500.
        assertTrue(d.device.until(() -> text(hall("lab_money")).equals("10500"), 300));
        assertTrue(hall("img_gou1").isVisible());
        d.click(hall("btn_gban"));
        d.click(hall("btn_lingjiang"));
        // Reopening the panel after the claim shows its claim button disabled.
        assertEquals(Touchable.disabled, hall("btn_lingqu").getTouchable());
        GlobalData.onlineTime = 1; // the online award is ready: its icon and glow come over the hall
        Actor glow = hallImage("imgFaGuang");
        // Waits until the glow's pulsing scale passes 1.4, so the panel is closed while the
        // animation is still running.
        assertTrue("the glow at its largest", d.device.until(() -> glow.isVisible() && glow.getScaleX() > 1.4f, 600));
        d.click(hall("btn_gban"));
        assertEquals("closed while the glow shows", Touchable.enabled, hall("grp_all").getTouchable());

        // A new app for the same account: the login button is tapped without typing, so the values
        // the login form already holds are used.
        d.device.stop();
        d = new HallDriver();
        d.click(d.entrance("btn_lsubmit"));
        d.hall();
        d.device.frames(120);
        assertTrue("no panel on the second login of the day", hall("grp_all").getTouchable() != Touchable.disabled);
        assertEquals("10500", text(hall("lab_money")));
    }

    @Test
    public void tasksShowProgressAndAreClaimedOnce() throws Exception {
        d = new HallDriver().register(HallDriver.name("tasks"), "pass1234");
        // closeAward dismisses the daily panel that a new account gets.
        d.closeAward();
        d.click(hall("btn_renwu"));
        assertTrue(d.shows("绑定账号"));
        // Each task row is a group whose child 5 is its claim button and child 6 its done mark;
        // the bind task is claimable, the one-minute online task is not.
        assertTrue(claim(find("绑定账号").getParent()).isVisible());
        assertFalse(claim(find("领取1分钟在线奖励").getParent()).isVisible());
        assertTrue(d.shows("0/1"));
        // btn_back is looked up on the topmost view, the task list opened over the hall.
        d.click(top().findActor("btn_back"));
        // The badge over the task button is still hidden even though one task could be claimed.
        assertFalse(hall("img_lingjiang").isVisible());
        d.click(hall("btn_lingjiang")); // the daily award claimed late: the hall counts the claimable tasks
        d.click(hall("btn_lingqu"));
        assertTrue(d.device.until(() -> hall("img_lingjiang").isVisible() && text(hall("lab_lingjiang")).equals("1"), 300));
        d.click(hall("btn_gban"));
        d.click(hall("btn_renwu"));
        assertTrue(d.shows("绑定账号"));
        Group bind = find("绑定账号").getParent();
        d.drag(new Vector2(640, 100), new Vector2(640, 700)); // the list scrolled to its last task
        d.click(claim(bind));
        // The claim button hides and the done mark shows in the same row.
        assertTrue(d.device.until(() -> done(bind).isVisible() && !claim(bind).isVisible(), 300));
        // The score reaches 10000 plus the daily 500 plus the bind task's 8888, that is 19388,
        // which the hall label shows once the list is closed.
        assertTrue(d.device.until(() -> GlobalData.beanPlayer.getScore() == 10000 + 500 + 8888, 300));
        d.click(top().findActor("btn_back"));
        assertEquals("19388", text(hall("lab_money")));
        d.click(hall("btn_renwu"));
        assertTrue(d.shows("绑定账号"));
        assertTrue("claimed stays claimed", done(find("绑定账号").getParent()).isVisible());
    }

    @Test
    public void logoutThenAnotherAccountKeepsEachOnesTasksAndActsOnce() throws Exception {
        // Here the first online wait is 0, unlike the other award test.
        System.setProperty("mj.award.waits", "0,1,1,1,1");
        String name = HallDriver.name("first");
        d = new HallDriver().register(name, "pass1234");
        d.closeAward();
        // Forcing onlineTime to 1 ends the running countdown, so the first award appears.
        GlobalData.onlineTime = 1;
        assertTrue(d.device.until(award()::isVisible, 300));
        d.click(award());
        assertTrue(d.shows("您获得了 200 金币"));
        d.click(find("您获得了 200 金币"));
        // The profile is opened and closed once, so the logout below is done from a second
        // opening.
        d.click(hall("img_head"));
        d.click(top().findActor("btn_back"));
        d.click(hall("img_head"));
        d.click(top().findActor("btn_loginout"));
        // loginScreen waits for the entrance view to be shown and settled; the instance is kept to
        // prove that no second one replaces it.
        Object login = loginScreen();
        d.device.frames(60);
        assertSame("one logout, one login screen", login, GlobalData.entranceView);

        d.device.click(d.entrance("btn_visitor"));
        d.hall();
        // The same identity check as for the login screen, this time for the hall view.
        Object guestHall = GlobalData.hallView;
        d.device.frames(60);
        assertSame("one login, one hall", guestHall, GlobalData.hallView);
        assertEquals(GlobalData.beanPlayer.getNickName(), text(hall("lab_name")));
        assertTrue(GlobalData.beanPlayer.getName().startsWith("guest"));
        // A guest first gets a dialog on top, which btn_no dismisses.
        d.click(top().findActor("btn_no"));
        d.closeAward();
        d.click(hall("btn_renwu"));
        assertTrue(d.shows("领取1分钟在线奖励"));
        // The guest's online-award task is not claimable: the first account's progress does not
        // carry over.
        assertFalse(claim(find("领取1分钟在线奖励").getParent()).isVisible());

        d.click(top().findActor("btn_back"));
        d.click(hall("img_head"));
        d.click(top().findActor("btn_loginout"));
        loginScreen();
        // Back to the first account, whose claimed 200-coin award made its one-minute online task
        // claimable.
        d.login(name, "pass1234");
        assertEquals(name, text(hall("lab_name")));
        d.closeAward();
        d.click(hall("btn_renwu"));
        assertTrue(d.shows("领取1分钟在线奖励"));
        assertTrue("progress kept for the first account", claim(find("领取1分钟在线奖励").getParent()).isVisible());
    }

    @Test
    public void backInTheHallAndItsViewsAsksToExit() throws Exception {
        d = new HallDriver().guest();
        // BACK from the bare hall brings up the exit dialog, which the helper waits for.
        d.device.back();
        d.click(exitDialog().getChildren().get(3)); // 取消
        d.click(hall("btn_help"));
        // BACK from the help view also asks to exit instead of only closing that view.
        d.device.back();
        assertTrue(exitDialog().getStage() != null);
    }

    /**
     * Finds the exit dialog as the stage root's last child: a group of exactly two children whose
     * second child is the dialog, recognised by its second child being an image drawn from the
     * common dialog texture. The result leaves the lambda through a one-element array, and the
     * dialog only counts once both groups have no actions left, so taps land after their
     * animations.
     */
    private Group exitDialog() {
        Group[] dialog = new Group[1];
        assertTrue("exit dialog", d.device.until(() -> {
            Actor last = GlobalData.mainScreen.getStage().getRoot().getChildren().peek();
            if (!(last instanceof Group) || ((Group) last).getChildren().size != 2) return false;
            dialog[0] = (Group) ((Group) last).getChildren().get(1);
            return ((TextureRegionDrawable) ((Image) dialog[0].getChildren().get(1)).getDrawable()).getRegion().getTexture()
                    == AssetsUse.Common.commonTcTexture && last.getActions().size == 0 && dialog[0].getActions().size == 0;
        }, 300));
        return dialog[0];
    }

    private Object loginScreen() {
        // Waits, with a bound of 1200, until the entrance view exists and is on the stage, its
        // lower part has stopped animating and the game shows the main screen.
        assertTrue("login screen", d.device.until(() -> GlobalData.entranceView != null && GlobalData.mainScreen != null
                && GlobalData.entranceView.getShow().getStage() != null && GlobalData.entranceView.getDown().getActions().size == 0
                && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen, 1200));
        return GlobalData.entranceView;
    }

    private static Actor award() throws Exception {
        return hallImage("imgAward");
    }

    /**
     * Reads an Actor field of HallView by name through reflection; get is called with null, so the
     * field must be static.
     */
    private static Actor hallImage(String name) throws Exception {
        java.lang.reflect.Field f = HallView.class.getDeclaredField(name);
        f.setAccessible(true);
        return (Actor) f.get(null);
    }

    /**
     * Child 5 of a task row is its claim button.
     */
    private static Actor claim(Group task) {
        return task.getChildren().get(5);
    }

    /**
     * Child 6 of a task row is its claimed mark.
     */
    private static Actor done(Group task) {
        return task.getChildren().get(6);
    }
}
