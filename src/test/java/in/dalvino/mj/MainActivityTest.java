/*
 * Starts the app with Device and checks that loading ends on the main screen, that every login
 * widget in LOGIN is on the stage and visible up its parent chain, and that a saved frame is not
 * blank and shows the login button.
 */
package in.dalvino.mj;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.fendatia.util.GlobalData;

import device.Device;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import in.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a phone would (needs a display: run under xvfb-run where there is none). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Names looked up with findActor in the entrance view's show group.
     */
    private static final String[] LOGIN = { "grp_login", "lab_lname", "lab_lrpsShow", "btn_lsubmit", "ckb_autoLogin",
            "ckb_remaberMe", "btn_register", "btn_visitor" };

    @Test
    public void showsTheLoginScreenAfterLoading() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Device device = Device.start();
        try {
            assertTrue("loading ends", device.until(() -> GlobalData.mainScreen != null
                    && GlobalData.GAME_CONTROLLER.getScreen() == GlobalData.mainScreen, 3600));
            Group show = GlobalData.entranceView.getShow();
            Group menu = show.findActor("grp_menu");
            // Waits until the menu's actions end, so positions are final before visibility and
            // drawing are checked.
            assertTrue("menu in place", device.until(() -> menu.getActions().size == 0, 600));
            for (String name : LOGIN) {
                Actor actor = show.findActor(name);
                assertNotNull(name, actor);
                assertNotNull(name + " on the stage", actor.getStage());
                // A hidden ancestor hides the actor, so each parent up to the root must be
                // visible.
                for (Actor a = actor; a != null; a = a.getParent())
                    assertTrue(name + " visible", a.isVisible());
            }

            File png = new File("target/login.png").getAbsoluteFile();
            device.save(png);
            Pixmap frame = new Pixmap(new FileHandle(png));
            Set<Integer> colours = new HashSet<>();
            // Samples every fourth pixel each way, 320 by 180 = 57,600 samples for a 1280x720
            // frame; more than 4 distinct colours means something was drawn.
            for (int y = 0; y < frame.getHeight(); y += 4)
                for (int x = 0; x < frame.getWidth(); x += 4)
                    colours.add(frame.getPixel(x, y));
            assertTrue("frame not blank", colours.size() > 4);
            Actor submit = show.findActor("btn_lsubmit");
            Vector2 c = submit.localToStageCoordinates(new Vector2(submit.getWidth() / 2, submit.getHeight() / 2));
            // Stage y points up and the pixmap's y down, so H minus c.y flips it; the button's
            // centre must differ from the corner pixel at (1,1).
            assertNotEquals("login button drawn", frame.getPixel(1, 1), frame.getPixel((int) c.x, Device.H - (int) c.y));
            frame.dispose();
        } finally {
            // Destroys the window even when an assertion fails.
            device.stop();
        }
    }
}
