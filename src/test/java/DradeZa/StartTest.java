package DradeZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The start: the splash with its ad, and the way on to the menu.
 */
public class StartTest {

    private static Command command(SplashCanvas splash, String name) throws Exception {
        return (Command) Host.field(splash, name);
    }

    @Test
    public void theSplashShowsTheAdWhoseOptionSkipsToTheMenu() throws Exception {
        Host.start();
        final SplashCanvas splash = (SplashCanvas) Host.field(Host.midlet, "splash");
        Display.getDisplay(Host.midlet).setCurrent(splash);
        // Waits for the splash to set clickCommand before its ad fields are read.
        Host.waitFor(() -> command(splash, "clickCommand") != null);
        Image ad = (Image) Host.field(splash, "adImage");
        int[] pixel = new int[1];
        ad.getRGB(pixel, 0, 1, ad.getWidth() / 2, ad.getHeight() / 2, 1, 1);
        // The ad's centre pixel must equal the painted splash's centre pixel.
        assertEquals(pixel[0] & 0xFFFFFF, Host.rgb(Host.paint(splash), splash.getWidth() / 2, splash.getHeight() / 2));
        Host.opened.removeAllElements();
        splash.commandAction(command(splash, "clickCommand"), splash);
        Host.waitOpened((String) Host.field(splash, "adLink"));
        // Option reveals the skip command, and skip leaves for the menu with ScreenNo 1.
        splash.commandAction(command(splash, "optionCommand"), splash);
        assertNotNull(command(splash, "skipCommand"));
        splash.commandAction(command(splash, "skipCommand"), splash);
        Host.waitFor(() -> Host.current() == Host.midlet.game);
        assertEquals(1, ApplicationMidlet.ScreenNo);
    }

    @Test
    public void theLoadingSplashScrollsItsTextAndGoesOnWithoutAnAd() throws Exception {
        Host.start();
        final SplashCanvas splash = new SplashCanvas(Host.midlet);
        Image frame = Host.paint(splash);
        // The top left background pixel is black (0).
        assertEquals(0, Host.rgb(frame, 0, 0));
        boolean white = false;
        // A white text pixel must lie at or right of textX in the 12 rows starting a third of the
        // way down: y 106 to 117 on a 320 high screen.
        for (int x = splash.textX; x < splash.getWidth(); x++) {
            for (int y = splash.getHeight() / 3; y < splash.getHeight() / 3 + 12; y++) {
                white |= Host.rgb(frame, x, y) == 0xFFFFFF;
            }
        }
        assertTrue(white);
        int x = splash.textX;
        FrameTask task = new FrameTask(splash);
        task.run();
        // One frame moves the text left by width / 12, which is 20 pixels at 240 wide.
        assertEquals(x - splash.getWidth() / 12, splash.textX);
        // An answer whose image slot is null, which counts as no ad.
        Vector noAd = new Vector();
        noAd.addElement(null);
        noAd.addElement("");
        // Each way, an error, the empty answer or 30 polled frames, must lead to the menu; the
        // splash is made current again before each one.
        for (int way = 0; way < 3; way++) {
            Display.getDisplay(Host.midlet).setCurrent(splash);
            Host.waitFor(() -> Host.current() == splash);
            if (way == 0) {
                splash.adsReceivedError(-1);
            } else if (way == 1) {
                splash.adsReceived(noAd);
            } else {
                while (splash.pollCount < 30) {
                    task.run();
                }
            }
            Host.waitFor(() -> Host.current() == Host.midlet.game);
        }
    }
}
