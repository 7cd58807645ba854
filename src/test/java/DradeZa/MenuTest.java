/*
 * Drives the menu canvas in the emulator with key codes and pointer taps, then checks
 * GameMidlet.currentScreen, the URLs Host recorded and pixels of frames painted with Host.paint.
 * The menu is shown once for the class, and each test starts on the menu screen with no opened
 * URLs. Entries are tapped and sampled at y = 90 + 40 * entry.
 */
package DradeZa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The menu and the help, disclaimer and about screens it opens.
 */
public class MenuTest {

    /**
     * Colours read back from painted frames: a highlighted row's left edge, dark text, and the
     * white background.
     */
    private static final int HIGHLIGHT = 0xF6EA2E, TEXT = 0x191919, WHITE = 0xFFFFFF;

    private static GameMidlet menu;

    @BeforeClass
    public static void showMenu() throws Exception {
        menu = Host.menu();
    }

    @Before
    public void backOnTheMenu() {
        // Set directly, because the tests run in any order and one may leave a sub screen open.
        GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
        Host.opened.removeAllElements();
    }

    /**
     * Samples x 5 of the entry's row: entry 2 reads y 170, the same y the taps use.
     */
    private static int entryRgb(int entry) {
        return Host.rgb(Host.paint(menu), 5, 90 + 40 * entry);
    }

    /**
     * True at the first non-white pixel in rows top to bottom - 1, columns 2 to 199.
     */
    private static boolean hasText(Image image, int top, int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = 2; x < 200; x++) {
                if (Host.rgb(image, x, y) != WHITE) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A text screen: its text, select and taps on both strips open the link, back returns. */
    private static void textScreen(int entry, int screen) throws Exception {
        menu.pointerPressed(120, 90 + 40 * entry);
        assertEquals(screen, GameMidlet.currentScreen);
        assertTrue(hasText(Host.paint(menu), 60, 90));
        // The select key and the taps on the top and bottom strips each open the link and the -1
        // key opens none, which gives the count of three checked below.
        menu.keyPressed(-5);
        menu.keyPressed(-1);
        menu.pointerPressed(120, 20);
        menu.pointerPressed(100, 300);
        // Gives the link requests time to reach Host.opened before they are counted.
        Thread.sleep(300);
        assertEquals(3, Host.opened.size());
        assertEquals(GameMidlet.supportUrl, Host.opened.lastElement());
        // A tap at the bottom right corner goes back, and -7 is then checked as the other way
        // back.
        menu.pointerPressed(230, 310);
        assertEquals(GameMidlet.MENU_SCREEN, GameMidlet.currentScreen);
        menu.pointerPressed(120, 90 + 40 * entry);
        menu.keyPressed(-7);
        assertEquals(GameMidlet.MENU_SCREEN, GameMidlet.currentScreen);
    }

    @Test
    public void keysMoveAroundTheMenuAndChoose() throws Exception {
        // Presses -1 until entry 0 is highlighted, at most five times, so the start doesn't depend
        // on earlier tests.
        for (int i = 0; i < 5 && entryRgb(0) != HIGHLIGHT; i++) {
            menu.keyPressed(-1);
        }
        // One more -1 wraps from entry 0 to entry 4.
        menu.keyPressed(-1);
        assertEquals(HIGHLIGHT, entryRgb(4));
        assertEquals(WHITE, entryRgb(0));
        // Two presses of -2 wrap from 4 to 0 to 1, and the '5' key changes neither the selection
        // nor the screen.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        menu.keyPressed('5');
        assertEquals(HIGHLIGHT, entryRgb(1));
        assertEquals(GameMidlet.MENU_SCREEN, GameMidlet.currentScreen);
        menu.keyPressed(-5);
        assertEquals(GameMidlet.HELP_SCREEN, GameMidlet.currentScreen);
        menu.keyPressed(-7);
        menu.pointerPressed(120, 170);
        assertEquals(GameMidlet.RULES_SCREEN, GameMidlet.currentScreen);
    }

    @Test
    public void helpShowsItsTextAndOpensSupport() throws Exception {
        textScreen(1, GameMidlet.HELP_SCREEN);
    }

    @Test
    public void disclaimerShowsItsTextAndOpensSupport() throws Exception {
        textScreen(2, GameMidlet.RULES_SCREEN);
    }

    @Test
    public void aboutChoosesAmongPrivacyAndSupport() throws Exception {
        menu.pointerPressed(120, 210);
        assertEquals(GameMidlet.SETTINGS_SCREEN, GameMidlet.currentScreen);
        assertTrue(hasText(Host.paint(menu), 55, 120));
        assertEquals(TEXT, Host.rgb(Host.paint(menu), 120, 265));
        // the "Read Privacy policy" line, selected first, opens the privacy policy
        menu.pointerPressed(120, 255);
        // Waits up to ten seconds for this URL to be opened.
        Host.waitOpened(GameMidlet.privacyUrl);
        Host.opened.removeAllElements();
        // -1 puts the highlight on the row at y 50, and select there opens the privacy policy too.
        menu.keyPressed(-1);
        assertEquals(HIGHLIGHT, Host.rgb(Host.paint(menu), 5, 50));
        menu.keyPressed(-5);
        Host.waitOpened(GameMidlet.privacyUrl);
        // Two presses of -2 bring the highlight to the row at y 268, and a tap at y 300 opens
        // support.
        menu.keyPressed(-2);
        menu.keyPressed(-2);
        assertEquals(HIGHLIGHT, Host.rgb(Host.paint(menu), 5, 268));
        menu.pointerPressed(120, 300);
        Host.waitOpened(GameMidlet.supportUrl);
        menu.keyPressed(-2);
        Host.opened.removeAllElements();
        menu.pointerPressed(120, 20);
        Host.waitOpened(GameMidlet.privacyUrl);
        menu.keyPressed(-1);
        assertEquals(HIGHLIGHT, Host.rgb(Host.paint(menu), 5, 268));
        menu.keyPressed(-7);
        assertEquals(GameMidlet.MENU_SCREEN, GameMidlet.currentScreen);
    }

    @Test
    public void wrapTextFitsTheWidthAndBreaksAtExclamationMarks() {
        // A width of exactly "aa bb" keeps both words on one line, a word wider than the width
        // stays whole, "!" ends a line, and empty text gives no lines.
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        assertArrayEquals(new String[] { "aa bb", "cc" },
                HelpScreen.wrapText("aa bb cc", font, font.stringWidth("aa bb")));
        assertArrayEquals(new String[] { "longword" }, HelpScreen.wrapText("longword", font, 1));
        assertArrayEquals(new String[] { "to begin.", "Touch up" },
                HelpScreen.wrapText("to begi n. ! Touch up", font, 1000));
        assertArrayEquals(new String[0], HelpScreen.wrapText("", font, 100));
    }
}
