package com.fendatia.view;

import static com.fendatia.view.HallDriver.top;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hall while its HTTP server cannot be reached (mj.http: a closed port) and the game server answers (needs a display). */
@RunWith(RobolectricTestRunner.class)
public class HallOfflineTest {

    @Test
    public void aBindThatCannotBeSentSaysSoAndLeavesTheHallUsable() throws Exception {
        // A closed port for the HTTP server, set before the driver starts the app.
        System.setProperty("mj.http", HallDriver.deadAddress());
        HallDriver d = new HallDriver();
        try {
            d.device.click(d.entrance("btn_visitor"));
            d.hall();
            // The task list could not be fetched, so this prompt comes first.
            assertTrue(d.prompt("当前网络较差，请检查网络")); // the task list did not come
            Group b = top();
            d.click(b.findActor("btn_bangding"));
            d.input(b.findActor("lab_name_show"), HallDriver.name("offline"));
            d.input(b.findActor("lab_pwd_show"), "bind1234");
            d.input(b.findActor("lab_surePwd_show"), "bind1234");
            d.click(b.findActor("btn_submit"));
            assertTrue(d.prompt("绑定失败"));
            // The same failure prompt must appear for the second try as well. A loading overlay
            // left over from the first try would swallow the tap.
            d.click(b.findActor("btn_submit"));
            assertTrue("no loading overlay takes the second try", d.prompt("绑定失败"));
        } finally {
            d.device.stop();
        }
    }
}
