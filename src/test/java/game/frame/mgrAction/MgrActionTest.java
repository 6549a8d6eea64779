/*
 * Checks MgrAction's static command queue: server text is parsed into queued actions, executors
 * registered per command number run in priority order, the lock halts dispatch, and UtilCmd writes
 * its strings to MgrAction.socketIo. The queue, lock, registrations and socketIo are shared by all
 * tests, so each test undoes what it set and tearDown empties the queue and unlocks.
 */
package game.frame.mgrAction;

import static org.junit.Assert.assertEquals;

import com.fendatia.util.UtilCmd;

import io.socket.SocketIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The command queue: parsing server text, dispatch by priority, the lock, and the texts UtilCmd sends. */
public class MgrActionTest {

    private final List<String> seen = new ArrayList<String>();

    /**
     * Records tag, command number and jaData text, so seen shows which executors ran and in what
     * order; a null jaData adds nothing after the number.
     */
    private ActionExecutor executor(final String tag, int priority) {
        ActionExecutor executor = new ActionExecutor() {
            @Override
            public void execute(Action msg) {
                seen.add(tag + msg.what + (msg.jaData == null ? "" : msg.jaData.toString()));
            }
        };
        executor.priority = priority;
        return executor;
    }

    @After
    public void tearDown() {
        MgrAction.actionList.clear();
        MgrAction.unlock();
    }

    @Test
    public void serverTextIsQueuedAndDispatchedByPriority() {
        ActionExecutor low = executor("low", 1), high = executor("high", 200);
        MgrAction.register(901, low);
        MgrAction.register(901, high);
        // An array of two commands queues two actions; the object and the non-JSON text below
        // queue nothing, which the size of 2 checks.
        MgrAction.parseCmd("[[901,\"a\"],[902]]");
        MgrAction.parseCmd("{\"ignored\":1}");
        MgrAction.parseCmd("not json");
        assertEquals(2, MgrAction.actionList.size());
        MgrAction.dealAction();
        // high (priority 200) runs before low (1) though registered after it, and each gets the
        // whole inner array as jaData; 902, with no executor, still leaves the queue.
        assertEquals(Arrays.asList("high901[901,\"a\"]", "low901[901,\"a\"]"), seen);
        assertEquals(0, MgrAction.actionList.size());
        MgrAction.unregister(901, low);
        MgrAction.unregister(901, high);
    }

    @Test
    public void lockHoldsTheQueueUntilUnlocked() {
        ActionExecutor locker = new ActionExecutor() {
            @Override
            public void execute(Action msg) {
                seen.add("lock" + msg.what);
                // Locking inside execute stops dealAction after this action, so 904 stays queued
                // until unlock and the next dealAction.
                MgrAction.lock();
            }
        };
        ActionExecutor plain = executor("plain", 100);
        MgrAction.register(903, locker);
        MgrAction.register(904, plain);
        MgrAction.sendClientCmd(903);
        MgrAction.sendClientCmd(904);
        MgrAction.dealAction();
        assertEquals(Arrays.asList("lock903"), seen);
        assertEquals(1, MgrAction.actionList.size());
        MgrAction.unlock();
        MgrAction.dealAction();
        assertEquals(Arrays.asList("lock903", "plain904"), seen);
        MgrAction.unregister(903, locker);
        MgrAction.unregister(904, plain);
    }

    @Test
    public void commandTextsMatchTheProtocol() throws Exception {
        final List<String> sent = new ArrayList<String>();
        MgrAction.socketIo = new SocketIO("http://127.0.0.1:1") {
            @Override
            public void send(String message) {
                sent.add(message);
            }
        };
        UtilCmd.updateScore();
        UtilCmd.outOneCard("3t");
        UtilCmd.eatCard(Arrays.asList("3t", "4t", "5t"));
        UtilCmd.pengCard("111b");
        UtilCmd.huCard("9t");
        UtilCmd.redoubleHu("9t", 2);
        UtilCmd.comeToRoom("2001");
        // eatCard sends the cards as numbers, with spaces; huCard sends 1 where redoubleHu sends
        // its given 2.
        assertEquals(Arrays.asList("[18]", "[4,\"3t\"]", "[7,[3, 4, 5]]", "[6,\"111b\"]", "[11,\"9t\",1]",
                "[11,\"9t\",2]", "[1,2001]"), sent);
        MgrAction.socketIo = null;
    }
}
