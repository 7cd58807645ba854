package DradeZa;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import adserver.AdServer;

/**
 * Starts the game as the phone does: the ad server stand-in on the JVM's HTTP proxy port, then
 * the MIDlet in MicroEmulator without a window. Each test class runs in a JVM of its own.
 */
public final class Host {

    public static ApplicationMidlet midlet;
    /** The URLs the game asked the platform to open, in order. */
    public static final Vector opened = new Vector();

    public interface Check {
        boolean ok() throws Exception;
    }

    public static synchronized ApplicationMidlet start() throws Exception {
        if (midlet == null) {
            AdServer.start(Integer.getInteger("http.proxyPort").intValue());
            Message.addListener(new MessageListener() {
                public void showMessage(int level, String title, String text, Throwable t) {
                    if (text != null && text.indexOf("URL: ") >= 0) {
                        opened.addElement(text.substring(text.indexOf("URL: ") + 5));
                    }
                }
            });
            Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system",
                    "DradeZa.ApplicationMidlet" });
            waitFor(new Check() {
                public boolean ok() {
                    return MIDletBridge.getCurrentMIDlet() instanceof ApplicationMidlet;
                }
            });
            midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** Waits up to ten seconds for the check to hold, and fails after that. */
    public static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits for the platform to be asked to open url. */
    public static void waitOpened(final String url) throws Exception {
        waitFor(new Check() {
            public boolean ok() {
                return opened.contains(url);
            }
        });
    }

    /** The menu canvas, once it is shown and the screen before it hidden. */
    public static GameMidlet menu() throws Exception {
        start();
        midlet.startMainApp();
        waitFor(new Check() {
            public boolean ok() {
                return current() == midlet.game;
            }
        });
        // the host hides the screen before it in an event of its own: let that pass too
        final boolean[] passed = { false };
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                passed[0] = true;
            }
        });
        waitFor(new Check() {
            public boolean ok() {
                return passed[0];
            }
        });
        return midlet.game;
    }

    /** Paints the canvas once into a screen-sized image and returns it. */
    public static Image paint(Canvas canvas) {
        Image image = Image.createImage(Constants.screenWidth, Constants.screenHeight);
        if (canvas instanceof GameScreen) {
            ((GameScreen) canvas).paint(image.getGraphics());
        } else if (canvas instanceof GameMidlet) {
            ((GameMidlet) canvas).paint(image.getGraphics());
        } else {
            ((SplashCanvas) canvas).paint(image.getGraphics());
        }
        return image;
    }

    public static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    public static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
