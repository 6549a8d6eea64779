package com.fendatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.math.Vector2;
import com.fendatia.bean.Cards;
import com.fendatia.bean.OutCards;
import com.fendatia.util.GlobalData;

import device.Device;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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
        if (device != null) device.stop();
    }

    @Test
    public void aHandIsDealtThenDrawnAndDiscardedToADrawnGame() throws Exception {
        // I deal: 14 tiles with a flower replaced by 6t, the opponent 13, then 3 tiles to draw.
        wall("1t 1t 1t 2t 3t 4t 5t 6t 7t 8t 9t 9t 111b 101a  112b 112b 113b 113b 114b 114b 115b 116b 117b 2t 3t 4t 5t"
                + "  6t  7t 8t 111b", "6,1");
        enterRoom();
        assertTrue("opponent joined", device.until(() -> GlobalData.roomView.getBeanEnemyPlayer() != null
                && GlobalData.roomView.getBeanPrePare().isE(), 300));
        click("btn_start");
        assertTrue("my turn after the deal", device.until(this::mayDiscard, 1500));
        List<String> hand = GlobalData.roomView.getBeanCards().getListHandCards();
        assertEquals(14, hand.size());
        assertTrue(hand.contains("6t") && !hand.contains("101a"));
        assertEquals(List.of("101a"), GlobalData.roomView.getBeanCards().getListFlowerCards());
        device.save(new File("/tmp/h9-room1.png"));
        device.click(GlobalData.roomView.getActor_myHandCards().getCardImages()[13]); // tap: 111b
        assertTrue("the opponent drew and discarded, then I drew", device.until(() -> mayDiscard()
                && enemy().getListPutOutCards().size() == 1 && mine().getListHandCards().contains("8t"), 600));
        assertEquals(List.of("111b"), discards(mine()));
        drag(GlobalData.roomView.getActor_myHandCards().getCardImages()[0]); // drag: 1t
        assertTrue("a drawn game", device.until(() -> !GlobalData.roomView.getActor_myHandCards().isVisible()
                && GlobalData.roomView.getBeanPrePare().getShow().isVisible(), 900));
        device.save(new File("/tmp/h9-room2.png"));
    }

    private void wall(String tiles, String dice) throws Exception {
        File f = File.createTempFile("wall", ".txt");
        f.deleteOnExit();
        Files.writeString(f.toPath(), tiles);
        System.setProperty("mj.wall", f.getPath());
        System.setProperty("mj.dice", dice);
    }

    private boolean mayDiscard() {
        return GlobalData.roomView.getActor_myHandCards().isVisible() && GlobalData.roomView.getActor_myHandCards().isCanPut();
    }

    private void enterRoom() throws Exception {
        device = Device.start();
        assertTrue("login screen", device.until(() -> GlobalData.entranceView != null
                && GlobalData.entranceView.getShow().getStage() != null
                && GlobalData.entranceView.getDown().getActions().size == 0, 3600));
        device.click(GlobalData.entranceView.getShow().findActor("btn_visitor"));
        assertTrue("hall", device.until(() -> GlobalData.hallView != null && HallView.getShow().getStage() != null, 1200));
        device.frames(60);
        for (String name : new String[] { "btn_no", "btn_gban" }) { // the guest's bind dialog, the login award
            device.click(GlobalData.mainScreen.getStg_Entrance().getRoot().findActor(name));
            device.frames(40);
        }
        device.save(new File("/tmp/h9-hall.png"));
        device.click(HallView.getShow().findActor("btn_fastStart"));
        assertTrue("room", device.until(() -> GlobalData.roomView != null && GlobalData.roomView.getShow().getStage() != null
                && GlobalData.roomView.getBeanPrePare().getShow().isVisible(), 600));
    }

    private static Cards mine() {
        return GlobalData.roomView.getBeanCards();
    }

    private static Cards enemy() {
        return GlobalData.roomView.getBeanEnemyCards();
    }

    private static List<String> discards(Cards cards) {
        List<String> list = new ArrayList<>();
        for (OutCards c : cards.getListPutOutCards()) list.add(c.getCard());
        return list;
    }

    /** A touch on the actor dragged up out of it. */
    private void drag(Actor actor) {
        Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 8; i++) {
            MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                    : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, p.x, Device.H - p.y - i * 40, 0);
            device.view.dispatchTouchEvent(e);
            e.recycle();
            device.frame();
        }
    }

    private void click(String name) {
        device.click(GlobalData.roomView.getShow().findActor(name));
    }
}
