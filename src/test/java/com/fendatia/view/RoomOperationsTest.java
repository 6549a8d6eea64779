package com.fendatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fendatia.actor.operate.AgangHintDialogActor;
import com.fendatia.actor.operate.EatHintDialogActor;
import com.fendatia.actor.operate.HuHintDialogActor;
import com.fendatia.actor.operate.MgangHintDialogActor;
import com.fendatia.actor.operate.PengHintDialogActor;
import com.fendatia.actor.operate.TingHintDialogActor;
import com.fendatia.actor.tools.CanelOperateHintDialogActor;
import com.fendatia.actor.tools.CanelTingHintDialogActor;
import com.fendatia.bean.OutCards;
import com.fendatia.util.GlobalData;
import com.fendatia.util.UtilTools;
import com.fendatia.util.assets.AssetsUse;
import com.fendatia.util.file.ConfigSave;
import com.fendatia.view.hall.util.TaskStep;

import device.Device;
import server.GameServer;

import game.frame.mgrAction.MgrAction;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The room's operations through its screens, hands set up through the stand-in server's wall (needs a display: xvfb-run). */
@RunWith(RobolectricTestRunner.class)
public class RoomOperationsTest {
    /**
     * Started by enterRoom(); it stays null if a test fails before that, which is why stop()
     * checks for null.
     */
    private Device device;
    /**
     * start() fills this after each deal, and result() measures every panel against it, so a
     * second hand in one test is measured from its own deal.
     */
    private long[] coins; // mine and the opponent's, as the panels show them at the deal

    @Before
    public void clocks() {
        System.setProperty("mj.turn.seconds", "300"); // the stand-in's clocks run on the wall clock, the test in frames:
        System.setProperty("mj.ready.seconds", "300"); // room enough on a slow machine
    }

    @After
    public void stop() {
        System.clearProperty("mj.turn.seconds");
        System.clearProperty("mj.ready.seconds");
        // The wall and dice live in system properties, so they are cleared here or the next test
        // in this JVM would deal the same hand.
        System.clearProperty("mj.wall");
        System.clearProperty("mj.dice");
        if (MgrAction.socketIo != null) MgrAction.socketIo.disconnect(); // this app hears no more of its table
        if (device != null) device.stop();
    }

    @Test
    public void pengEatAndTheThreeGangsAreOfferedAndClaimed() throws Exception {
        // I deal; the opponent throws out 9t, 5t and 1t; I draw 9t, 117b and 2t after the gangs.
        wall("1t 1t 1t 3t 4t 6t 7t 8t 8t 9t 9t 117b 117b 117b  111b 111b 112b 112b 113b 113b 114b 114b 115b 115b"
                + " 116b 116b 9t  5t 111b 1t 9t 117b 2t  2t 3t 4t 5t 6t", "6,1");
        enterRoom();
        start();
        discard("8t");
        click(PengHintDialogActor.class);
        assertTrue("peng", device.until(() -> melds().contains(Map.of("peng", List.of("9t", "9t", "9t"))) && mayDiscard(), 600));
        discard("8t");
        click(EatHintDialogActor.class);
        // The choices sit in the dialog's last child, one group per way to eat.
        Group choices = (Group) find(EatHintDialogActor.class).getChildren().peek();
        // With 3t 4t 6t 7t in hand, the opponent's 5t can be eaten three ways: 345, 456 and 567.
        assertEquals(3, choices.getChildren().size);
        // Index 1 is the middle choice, 456; the second child of that choice group is what is
        // tapped.
        device.click(((Group) choices.getChildren().get(1)).getChildren().get(1));
        assertTrue("eat", device.until(() -> melds().contains(Map.of("eat", List.of("4t", "5t", "6t"))) && mayDiscard(), 600));
        discard("3t");
        click(MgangHintDialogActor.class); // ming gang on 1t, then the replacement 9t: bu gang
        assertTrue("bu gang offered", device.until(() -> hand().contains("9t") && find(MgangHintDialogActor.class) != null, 900));
        click(MgangHintDialogActor.class);
        assertTrue("an gang offered", device.until(() -> hand().contains("117b") && find(AgangHintDialogActor.class) != null, 900));
        click(AgangHintDialogActor.class);
        assertTrue("cancel offered", device.until(() -> hand().contains("2t") && find(CanelTingHintDialogActor.class) != null, 900));
        click(CanelTingHintDialogActor.class);
        assertTrue(mayDiscard());
        discard("2t");
        // Worked through: 14 tiles, less 8t, 9t 9t, 8t, 4t 6t, 3t, 1t 1t 1t, 9t, 117b x4 and 2t,
        // plus the draws 9t, 117b and 2t, leaves only 7t.
        assertTrue(device.until(() -> hand().equals(List.of("7t")) && !mayDiscard(), 300));
        // The peng of 9t is gone: the bu gang appears as a four-tile mgang after the 1t gang, and
        // the an gang shows three tiles.
        assertEquals(List.of(Map.of("eat", List.of("4t", "5t", "6t")), Map.of("mgang", List.of("1t", "1t", "1t", "1t")),
                Map.of("mgang", List.of("9t", "9t", "9t", "9t")), Map.of("agang", List.of("117b", "117b", "117b"))), melds());
    }

    @Test
    public void tingShowsItsMarkAndThrowsOutDrawsThenHuOnADiscardWinsAndTheTableIsReadyAgain() throws Exception {
        // I deal and ting on 112b by throwing out 117b; the opponent throws out 2t, I draw 3t, then it throws out 112b.
        wall("1t 1t 1t 2t 3t 4t 5t 6t 7t 111b 111b 111b 112b 117b  113b 113b 114b 114b 115b 115b 116b 116b 8t 8t 9t 9t 2t"
                + "  113b 3t 112b  5t 6t", "6,1");
        enterRoom();
        start();
        TingHintDialogActor ting = offer(TingHintDialogActor.class);
        device.click(ting.getBtnTingCard());
        device.click(choice(ting, "117b"));
        assertTrue("ting", device.until(() -> GlobalData.roomView.isTinging() && mark(0) && !hand().contains("117b"), 300));
        // After ting, a draw that does not win is thrown out without a tap, so the 3t follows the
        // 117b.
        assertTrue("3t thrown out by itself", device.until(() -> discards().equals(List.of("117b", "3t")), 900));
        HuHintDialogActor hu = offer(HuHintDialogActor.class);
        // start() ticked no option here, and the hu offer then has no redouble button.
        assertNull(hu.getBt_redouble());
        device.click(hu.getBt_hu());
        result(true, 100);
        device.click(GlobalData.roomView.getWinGameView().getShow());
        assertTrue("ready again", device.until(() -> GlobalData.roomView.getBeanPrepare().getShow().isVisible()
                && !GlobalData.roomView.getWinGameView().getShow().isVisible() && !MgrAction.isLocked(), 120));
        assertTrue("the server's coins [18]", device.until(() -> GlobalData.beanPlayer.getScore() == coins("grp_prepareMoney"), 120));
        device.click(GlobalData.roomView.getShow().findActor("grp_prepareeEnemy"));
        assertEquals(String.valueOf(coins("grp_prepareMoneE")), ((Label) GlobalData.roomView.getShow().findActor("lab_scorepm")).getText().toString());
        TaskStep tasks = ConfigSave.readyTaskStepByUserName(GlobalData.beanPlayer.getName());
        // The task record is read back through ConfigSave under the player's name, so the win must
        // be saved there.
        assertTrue(tasks.getDoingTask().stream().anyMatch(t -> t.getId() == 4020 && t.getStep() == 1));
    }

    @Test
    public void theOpponentPengsDeclaresTingAndWinsOnItsOwnDrawAfterIPassOnItsDiscard() throws Exception {
        // I deal and throw out 111b: the opponent pengs it, tings on 117b by throwing out 114b (I pass on its peng), and
        // draws 117b after my 3t.
        wall("111b 1t 1t 4t 4t 7t 7t 9t 9t 112b 112b 114b 114b 116b  111b 111b 2t 3t 4t 5t 6t 7t 113b 113b 113b 114b 117b"
                + "  3t 117b  5t 6t", "6,1");
        enterRoom();
        start();
        discard("111b");
        assertTrue("the opponent's peng and ting", device.until(() -> mark(1)
                && GlobalData.roomView.getBeanEnemyCards().getListOperaCards().equals(List.of(Map.of("peng", List.of("111b", "111b", "111b")))), 600));
        // Four of each tile: my one 111b and the opponent's two make the peng, leaving one unseen.
        assertEquals(1, UtilTools.getCardResidueCount("111b")); // 111b: my discard is the opponent's peng
        click(CanelOperateHintDialogActor.class); // pass (过)
        discard("3t");
        assertTrue(melds().isEmpty());
        result(false, 200);
    }

    @Test
    public void huDeclinedOnADiscardAndOnADrawDoublesThenSelfDrawnHuThenHeavenlyHu() throws Exception {
        // With JB I decline hu on the opponent's 112b (x2), then on my draw of 112b (x4), then win on the last 112b (x8).
        wall("1t 1t 1t 2t 3t 4t 5t 6t 7t 111b 111b 111b 112b 116b  113b 113b 114b 114b 115b 115b 117b 117b 8t 8t 9t 9t 112b"
                + "  113b 3t 114b 112b 5t 112b  6t 7t", "6,1");
        enterRoom();
        // The JB box; only with it ticked does the hu offer carry a redouble button.
        start("cbx_double");
        discard("116b");
        device.click(offer(HuHintDialogActor.class).getBt_redouble());
        assertTrue("x2", device.until(() -> times(2), 300));
        discard("3t");
        HuHintDialogActor hu = offer(HuHintDialogActor.class);
        // The drawn tile is the 14th, at the end of the list, not sorted into the hand.
        assertEquals("112b", hand().get(13));
        device.click(hu.getBt_redouble());
        assertTrue("x4, 112b thrown out", device.until(() -> times(4) && discards().equals(List.of("116b", "3t", "112b")), 300));
        device.click(offer(HuHintDialogActor.class).getBt_hu());
        // The base of 100 seen in a plain win, doubled three times: 100 x 8 = 800.
        result(true, 800);
        // 天胡: the next hand I deal a complete hand.
        wall("1t 1t 1t 2t 3t 4t 5t 6t 7t 111b 111b 111b 112b 112b  113b 113b 114b 114b 115b 115b 116b 116b 117b 117b 8t 8t"
                + " 9t  5t 6t", "6,1");
        device.click(GlobalData.roomView.getWinGameView().getShow());
        assertTrue("ready again", device.until(() -> GlobalData.roomView.getBeanPrepare().getShow().isVisible(), 120));
        start();
        hu = offer(HuHintDialogActor.class);
        assertNull(hu.getBt_redouble());
        device.click(hu.getBt_hu());
        result(true, 100);
    }

    @Test
    public void aDroppedConnectionLogsInAgainAndTheHandGoesOnWithAnEat() throws Exception {
        // I deal and throw out 115b, the opponent 9t; I draw 7t and the connection drops. Back in, I throw out 112b and eat
        // the opponent's next 9t (one choice).
        wall("1t 1t 2t 2t 4t 4t 6t 6t 8t 8t 111b 112b 113b 115b  9t 114b 114b 116b 116b 117b 117b 113b 113b 3t 3t 5t 5t"
                + "  116b 7t 9t  3t 6t 2t", "6,1");
        enterRoom();
        start();
        discard("115b");
        assertTrue("my draw", device.until(() -> hand().size() == 14 && mayDiscard(), 900));
        GameServer.dropConnections(GlobalData.beanPlayer.getName());
        String again = "断开网络链接！\n是否重新登录？";
        // The dialog is tapped only once its group has no actions left, so the tap lands where the
        // button rests.
        assertTrue("the re-login dialog", device.until(() -> label(again) != null && label(again).getParent().getActions().size == 0, 600));
        // The Yes button is told apart from No only by its texture.
        for (Actor a : label(again).getParent().getChildren())
            if (a instanceof Image && region(a).getTexture() == AssetsUse.Common.commonHintYesTexture) device.click(a);
        room();
        // After the rebuild the hand comes back sorted, with the drawn 7t among the 6t and 8t,
        // unlike the draw-at-the-end order during play.
        List<String> mine = List.of("1t", "1t", "2t", "2t", "4t", "4t", "6t", "6t", "7t", "8t", "8t", "111b", "112b", "113b");
        assertTrue("the table rebuilt", device.until(() -> hand().equals(mine) && mayDiscard() && discards().equals(List.of("115b"))
                && GlobalData.roomView.getBeanEnemyCards().getListPutOutCards().size() == 1, 900));
        discard("112b");
        click(EatHintDialogActor.class);
        // Only 7t 8t can take the 9t, so the offer's first button eats without a choice.
        assertTrue("eat", device.until(() -> melds().equals(List.of(Map.of("eat", List.of("7t", "8t", "9t")))) && mayDiscard(), 600));
        discard("111b");
    }

    /** Waits for the offer of that kind. */
    private <T extends Group> T offer(Class<T> type) {
        assertTrue(type.getSimpleName(), device.until(() -> find(type) != null, 900));
        return find(type);
    }

    /** The ting choice that throws out the tile. */
    private static Actor choice(TingHintDialogActor ting, String tile) {
        // Each choice holds, at index 1, a row whose first image shows the tile; the tile is
        // matched by region identity with the asset map.
        for (Actor c : ((Group) ting.getChildren().peek()).getChildren()) {
            Group row = (Group) ((Group) c).getChildren().get(1);
            if (region(row.getChildren().first()) == AssetsUse.RoomScreen.hashMapArCardHang.get(tile)) return row;
        }
        return null;
    }

    /** The multiple shown after declining hu: "x" and the digit. */
    private static boolean times(int n) {
        Group times = GlobalData.roomView.getShow().findActor("grp_noHuDouble");
        return times.hasChildren() && ((Group) times.getChildren().first()).getChildren().size == 2
                && region(((Group) times.getChildren().first()).getChildren().get(1)) == AssetsUse.RoomScreen.hashMapRoomNumAR.get(n);
    }

    /** My ting mark (0) or the opponent's (1). */
    private static boolean mark(int i) {
        return GlobalData.roomView.getBeanOther().getShow().getChildren().get(i).isVisible();
    }

    private static List<String> discards() {
        return GlobalData.roomView.getBeanCards().getListPutOutCards().stream().map(OutCards::getCard).collect(Collectors.toList());
    }

    /** The result panel: won or lost, and the amount in digits; both players' panels show their coins after it. */
    private void result(boolean won, long score) {
        Group panel = GlobalData.roomView.getWinGameView().getShow();
        // The panel counts as shown only once its content group has children.
        assertTrue("result", device.until(() -> panel.isVisible() && ((Group) panel.getChildren().get(1)).hasChildren(), 900));
        long gain = won ? score : -score;
        // The game is zero-sum: both of my panels gain what both of the opponent's lose.
        assertEquals(List.of(coins[0] + gain, coins[0] + gain, coins[1] - gain, coins[1] - gain), List.of(coins("grp_selfMoney"),
                coins("grp_prepareMoney"), coins("grp_enemyMoney"), coins("grp_prepareMoneE")));
        Group content = (Group) panel.getChildren().get(1);
        assertEquals(won ? AssetsUse.RoomScreen.roomWinHupaiWinMoneyAR : AssetsUse.RoomScreen.roomWinFailMoneyTitleAR,
                region(content.getChildren().get(1)));
        Group digits = (Group) content.getChildren().get(2);
        // Digit images start at index 1; a score of 800 is checked as 8, 0, 0 at children 1 to 3.
        for (int i = 0; i < String.valueOf(score).length(); i++)
            assertEquals(AssetsUse.RoomScreen.hashMapRoomResultTopNumAR.get(String.valueOf(score).charAt(i) - '0'),
                    region(digits.getChildren().get(i + 1)));
    }

    /** The coins a panel shows in digits. */
    private static long coins(String panel) {
        StringBuilder n = new StringBuilder();
        // Digits are read left to right by matching each region by identity; an image matching no
        // entry adds nothing, and a panel with none makes parseLong throw.
        for (Actor digit : ((Group) ((Group) GlobalData.roomView.getShow().findActor(panel)).getChildren().first()).getChildren())
            for (Map.Entry<Integer, ?> e : AssetsUse.RoomScreen.hashMapRoomNumAR.entrySet())
                if (e.getValue() == region(digit)) n.append(e.getKey());
        return Long.parseLong(n.toString());
    }

    private static TextureRegion region(Actor image) {
        // Every actor passed here must be an Image drawn from a TextureRegionDrawable, or the
        // casts throw.
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion();
    }

    private static Label label(String text) {
        return label(GlobalData.mainScreen.getStage().getRoot(), text);
    }

    private static Label label(Group group, String text) {
        // Depth-first in child order; the first label whose text equals the string is returned.
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && text.contentEquals(((Label) a).getText())) return (Label) a;
            Label l = a instanceof Group ? label((Group) a, text) : null;
            if (l != null) return l;
        }
        return null;
    }

    static void wall(String tiles, String dice) throws Exception {
        File f = File.createTempFile("wall", ".txt");
        // The file must outlive this method, since the server reads the path from the property
        // later; it goes when the JVM exits.
        f.deleteOnExit();
        Files.writeString(f.toPath(), tiles);
        System.setProperty("mj.wall", f.getPath());
        System.setProperty("mj.dice", dice);
    }

    private void enterRoom() throws Exception {
        device = Device.start();
        room();
    }

    /** From the login screen as a guest, through the hall's daily award and bind reminder, to the room by quick start. */
    private void room() {
        HallDriver.guestHall(device);
        HallDriver.tapInHall(device, "btn_fastStart", HallDriver::inRoom);
    }

    /** Ready with the options named (JB, MQ, ZMH checkboxes), then the deal. */
    private void start(String... options) {
        for (String o : options) device.click(GlobalData.roomView.getShow().findActor(o));
        device.click(GlobalData.roomView.getShow().findActor("btn_start"));
        // At least 13 tiles, since the dealer holds 14 and the other player 13.
        assertTrue("dealt", device.until(() -> GlobalData.roomView.getActor_myHandCards().isVisible() && hand().size() >= 13
                && !MgrAction.isLocked(), 1500));
        // Read only after the deal settles, so result() compares against the coins at the deal.
        coins = new long[] { coins("grp_selfMoney"), coins("grp_enemyMoney") };
    }

    private List<String> hand() {
        return GlobalData.roomView.getBeanCards().getListHandCards();
    }

    private List<Map<String, List<String>>> melds() {
        return GlobalData.roomView.getBeanCards().getListOperaCards();
    }

    private boolean mayDiscard() {
        return GlobalData.roomView.getActor_myHandCards().isCanPut();
    }

    /** A tap on the tile in my hand, once I may discard. */
    private void discard(String tile) {
        assertTrue("may discard " + tile, device.until(() -> mayDiscard() && hand().contains(tile), 900));
        // lastIndexOf picks the last copy, the drawn tile when it matches; card images run
        // parallel to the hand list.
        device.click(GlobalData.roomView.getActor_myHandCards().getCardImages()[hand().lastIndexOf(tile)]);
        assertTrue("discarded " + tile, device.until(() -> !mayDiscard(), 60));
    }

    /** Taps the offer's button once it is shown. */
    private void click(Class<? extends Group> offer) {
        assertTrue(offer.getSimpleName(), device.until(() -> find(offer) != null, 900));
        // The offer's first child is its accept button.
        device.click(find(offer).getChildren().first());
    }

    private <T extends Actor> T find(Class<T> type) {
        return find(GlobalData.roomView.getGrpOperateTemp(), type);
    }

    private static <T extends Actor> T find(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
            T t = a instanceof Group ? find((Group) a, type) : null;
            if (t != null) return t;
        }
        return null;
    }
}
