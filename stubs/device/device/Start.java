// Device stand-in: the start command's entry (start.sh runs it through surefire). Runs the app in the window
// until the window is closed, the app quits or mj.seconds (0 = no limit) pass; mj.frame=<file.png> saves the last frame.
package device;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        double seconds = Double.parseDouble(System.getProperty("mj.seconds", "0"));
        String frame = System.getProperty("mj.frame", "");
        Device device = Device.start();
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!device.closed() && (seconds <= 0 || System.nanoTime() < end)) device.frame();
        if (!frame.isEmpty()) device.save(new File(frame).getAbsoluteFile());
        device.stop();
    }
}
