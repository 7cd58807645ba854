package DradeZa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;

/**
 * Exit from the menu: the exit splash shows its ad, whose Option, Exit ends the app.
 */
public class ExitTest {

    /** Whether the MIDlet told the host it has ended; once it has, it can't be used again. */
    static boolean ended() throws Exception {
        Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        return destroyed.getBoolean(Host.midlet);
    }

    @Test
    public void exitShowsTheExitAdWhoseOptionEndsTheApp() throws Exception {
        Host.menu();
        Host.midlet.game.pointerPressed(120, 250);
        final SplashCanvas splash = (SplashCanvas) Host.field(Host.midlet, "splash");
        Host.waitFor(() -> Host.current() == splash);
        assertFalse(splash.isStartup);
        Host.waitFor(() -> Host.field(splash, "altOptionCommand") != null);
        splash.commandAction((Command) Host.field(splash, "altOptionCommand"), splash);
        assertNotNull(Host.field(splash, "exitCommand"));
        assertFalse(ended());
        splash.commandAction((Command) Host.field(splash, "exitCommand"), splash);
        assertTrue(ended());
    }
}
