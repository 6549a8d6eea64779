/*
 * Drives the hall's shop and its payment chooser on a device started per test. shop() logs in as a
 * guest, clears the cached goods and shop view, taps through the hall to the shop and returns the
 * scroll pane's rows; chooser() taps a good and waits for the PaymentTypes dialog; pay() then
 * clicks the grid entry whose method matches. Outcomes are read by polling the device's shown log
 * for a toast text. The wx installed property and the WXAPIFactory paid flag choose the billing
 * path, so both are reset after every test.
 */
package com.fendatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cybetec.ee.views.GridChildView;
import com.cybetec.ee.views.PaymentTypes;
import com.cybetec.mall.R;
import com.fendatia.util.GlobalData;
import com.fendatia.util.assets.AssetsUse;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import android.view.ViewGroup;
import android.widget.TextView;

import device.Device;

import in.dalvino.mj.platform.Constant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The hall's shop and the payment chooser with each billing channel, against the stand-in server (needs a display). */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
    private Device device;

    /**
     * Resets the WeChat switches so a later test starts with WeChat not installed and unpaid,
     * which weChatNotInstalledFails needs.
     */
    @After
    public void stop() {
        if (device != null) device.stop();
        System.clearProperty("mj.wx.installed");
        WXAPIFactory.paid = false;
    }

    @Test
    public void theShopListsTheServersGoodsTwoARowWithTheirIcons() throws Exception {
        Group rows = shop();
        assertEquals(3, rows.getChildren().size);
        String ids = "";
        for (Actor row : rows.getChildren())
            for (Actor good : ((Group) row).getChildren()) {
                // Each good adds its name followed by its row's child count, so a row of two shows
                // a trailing 2.
                ids += good.getName() + ((Group) row).getChildren().size + " ";
                Image icon = (Image) good;
                // The icon starts as the merchandise background and counts as loaded only once its
                // texture differs from that.
                assertTrue(good.getName(), device.until(() -> ((TextureRegionDrawable) icon.getDrawable()).getRegion().getTexture()
                        != AssetsUse.HallScreen.hallShopMerchandiseBgAR.getTexture(), 300));
                assertEquals(540, ((TextureRegionDrawable) icon.getDrawable()).getRegion().getRegionWidth());
            }
        // Five goods in three rows: 1001 to 1004 in rows of two, and 1005 alone in the last row.
        assertEquals("10012 10022 10032 10042 10051 ", ids);
    }

    @Test
    public void aGoodOpensTheChooserAndItsCloseButtonCancels() throws Exception {
        PaymentTypes chooser = chooser();
        // The second good of the first row, the one chooser() taps.
        assertEquals("6万金币", ((TextView) chooser.findViewById(R.id.txtName)).getText().toString());
        chooser.findViewById(R.id.btnClose).performClick();
        assertTrue(answered("取消支付"));
    }

    @Test
    public void weChatNotInstalledFails() throws Exception {
        pay("Wechat");
        assertTrue(answered("支付失败：未安装微信"));
    }

    @Test
    public void weChatAnswersUnpaidThroughThePayResultActivity() throws Exception {
        System.setProperty("mj.wx.installed", "true");
        pay("Wechat");
        assertTrue(answered("支付取消"));
    }

    @Test
    public void unicomWoReportsAFailure() throws Exception {
        pay("Wo");
        assertTrue(answered("支付失败"));
    }

    @Test
    public void mobileMmReportsAFailedOrder() throws Exception {
        pay("Ydmm");
        assertTrue(answered("订购失败：未付费"));
    }

    @Test
    public void aPaidOrderIsReportedAndTheCoinsAreRefreshed() throws Exception {
        System.setProperty("mj.wx.installed", "true");
        WXAPIFactory.paid = true;
        pay("Wechat");
        // The score is read after paying and then zeroed, so the wait below passes only once a
        // refresh writes the value back.
        long coins = GlobalData.beanPlayer.getScore();
        GlobalData.beanPlayer.setScore(0);
        assertTrue(answered("支付成功！"));
        assertTrue(device.until(() -> GlobalData.beanPlayer.getScore() == coins, 300));
    }

    /** Logs in as a guest, opens the shop and waits for its goods: the rows. */
    private Group shop() throws Exception {
        device = Device.start();
        Constant.listCommodities = null; // left from an earlier test in this JVM
        GlobalData.shopView = null;
        assertTrue(device.until(() -> GlobalData.entranceView != null && GlobalData.entranceView.getShow().getStage() != null
                && GlobalData.entranceView.getDown().getActions().size == 0, 3600));
        device.click(GlobalData.entranceView.getShow().findActor("btn_visitor"));
        assertTrue(device.until(() -> GlobalData.hallView != null && HallView.getShow().getStage() != null, 1200));
        for (String button : new String[] { "btn_no", "btn_gban", "btn_shop" }) // bind later, close the award, shop
            tap(button);
        // The goods are taken as arrived once the pane's widget is a VerticalGroup; its children
        // are the rows.
        assertTrue(device.until(() -> GlobalData.shopView != null && pane().getWidget() instanceof VerticalGroup, 600));
        return (Group) pane().getWidget();
    }

    /** Taps the hall's button once it is shown and its popup is still (the shop button pulses for ever). */
    private void tap(String name) {
        // One-element array so the polling lambda can hand the found button out to the click.
        Actor[] button = new Actor[1];
        // The button must be on the stage, visible through all its ancestors, free of running
        // actions up to the hall root, and hit-testable on screen.
        assertTrue(name, device.until(() -> (button[0] = HallView.getShow().findActor(name)) != null
                && button[0].getStage() != null && button[0].ancestorsVisible() && still(button[0].getParent()) && onScreen(button[0]), 1200));
        device.click(button[0]);
    }

    /** On the screen and on top there. */
    private static boolean onScreen(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Hit-tests the button's centre, so a popup covering it makes top an actor outside the
        // button and the check fails.
        Actor top = actor.getStage().hit(at.x, at.y, true);
        return at.x > 0 && at.x < Device.W && at.y > 0 && at.y < Device.H && top != null && top.isDescendantOf(actor);
    }

    private static boolean still(Actor actor) {
        // Climbs the parents until the hall's root, requiring every group on the way to have no
        // running actions.
        return actor == HallView.getShow() || actor.getActions().size == 0 && still(actor.getParent());
    }

    private ScrollPane pane() {
        return GlobalData.shopView.getShow().findActor("src_shop");
    }

    /** Taps the second good and waits for the payment chooser. */
    private PaymentTypes chooser() throws Exception {
        Group rows = shop();
        device.frames(2);
        device.click(((Group) rows.getChildren().get(0)).getChildren().get(1));
        assertTrue(device.until(() -> ShadowDialog.getLatestDialog() instanceof PaymentTypes && ShadowDialog.getLatestDialog().isShowing(), 120));
        return (PaymentTypes) ShadowDialog.getLatestDialog();
    }

    private void pay(String method) throws Exception {
        ViewGroup methods = chooser().findViewById(R.id.gdViewPayment);
        // Exactly three channels are expected; the loop clicks each one whose method string equals
        // the argument, such as Wechat, Wo or Ydmm.
        assertEquals(3, methods.getChildCount());
        for (int i = 0; i < methods.getChildCount(); i++)
            if (method.equals(((GridChildView) methods.getChildAt(i)).getMethod())) methods.getChildAt(i).performClick();
    }

    private boolean answered(String toast) {
        // Toasts appear in the device's shown list with a "toast: " prefix; the full text must
        // match.
        return device.until(() -> device.shown().contains("toast: " + toast), 300);
    }
}
