package in.dalvino.mj.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.fendatia.util.Util;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The image downloads' error paths: the avatar (PlatformTools, cached on the SD card) and the shop's goods (Util). */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void anAvatarCutOffMidwayIsNeitherShownNorCached() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Constant.platformUtils = new AndroidPlatformUtils();
        String url = serve(4000, 1000); // the connection is reset after 1000 of 4000 bytes
        BlockingQueue<Object[]> answers = new ArrayBlockingQueue<>(1);
        PlatformTools.getLocalImage(url, (bytes, length) -> answers.add(new Object[] { bytes, length }));
        // poll gives null after 30 s without an answer; answer[0] then throws and fails the test.
        Object[] answer = answers.poll(30, TimeUnit.SECONDS);
        // A cut-off download answers with no bytes and length 0.
        assertNull(answer[0]);
        assertEquals(0, answer[1]);
        Thread.sleep(500); // a cached copy would be written now
        // The cache file would be named by the URL's md5, under qhmj on external storage.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "qhmj/" + PlatformTools.md5(url)).exists());
    }

    @Test
    public void aShopImageLargerThanTheBufferIsCutToIt() throws Exception {
        // Buffer 102,400 bytes, body 103,400, all of it sent: the expected result is 102,400, the
        // buffer's size.
        byte[] buffer = new byte[1024 * 100];
        String url = serve(buffer.length + 1000, buffer.length + 1000);
        FutureTask<Integer> download = new FutureTask<>(() -> Util.download(buffer, url));
        Thread t = new Thread(download);
        t.setDaemon(true); // a download that never ends must not keep the test's JVM
        t.start();
        assertEquals(buffer.length, (int) download.get(30, TimeUnit.SECONDS));
    }

    /** One HTTP answer on a loopback port: a body said to be that long, of which sent bytes come; fewer, and the connection is reset. */
    private static String serve(int length, int sent) throws Exception {
        ServerSocket server = new ServerSocket(0);
        Thread t = new Thread(() -> {
            // One client only; both sockets close after the answer.
            try (ServerSocket s = server; Socket c = s.accept()) {
                InputStream in = c.getInputStream();
                // Skips the request head up to the blank line. n counts matched characters of
                // "\r\n\r\n" and drops to 0 on a mismatch.
                for (int n = 0, b; n < 4 && (b = in.read()) != -1; ) n = b == "\r\n\r\n".charAt(n) ? n + 1 : 0; // the request's head
                OutputStream out = c.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: " + length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                // Zeros: only the body's length matters.
                out.write(new byte[sent]);
                out.flush();
                // Linger 0 makes close send a reset instead of a FIN, so a short body fails rather
                // than just ending early.
                if (sent < length) c.setSoLinger(true, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/img.png";
    }
}
