package DradeZa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The exit splash that gets no ad ends the app after its 30 frames.
 */
public class ExitWithoutAdTest {

    @Test
    public void withoutAnAdTheExitSplashEndsTheAppAfter30Frames() throws Exception {
        Host.menu();
        SplashCanvas splash = new SplashCanvas(Host.midlet);
        splash.isStartup = false;
        FrameTask task = new FrameTask(splash);
        for (int frame = 0; frame < 29; frame++) {
            task.run();
        }
        assertFalse(ExitTest.ended());
        task.run();
        assertTrue(ExitTest.ended());
    }
}
