/*
 * Draws the menu list on a full-screen canvas and routes every key and tap to the view the static
 * currentScreen names: the help, disclaimer or about view first, then the full-screen ad while
 * adActive is set, and the list itself otherwise. paint, keyPressed and pointerPressed keep that
 * same order of checks, so a set adActive never hides an open sub-view. currentScreen, scrollY and
 * adActive are also written from outside, as ApplicationMidlet.StartMenuScreen does when it
 * returns from a game.
 */
package DradeZa;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The menu canvas: Start Game, Help, Disclaimer, About and Exit, and the three screens it opens.
 * Keys and taps go to the current screen; while adActive the menu shows the full screen ad.
 */
public final class GameMidlet extends Canvas {

    public static final int MENU_SCREEN = 0;
    public static final int HELP_SCREEN = 1;
    public static final int RULES_SCREEN = 2;
    public static final int SETTINGS_SCREEN = 3;
    public static int currentScreen = MENU_SCREEN;
    /**
     * Pushes the link strips apart: the top strip is drawn scrollY pixels higher and the bottom
     * one scrollY pixels lower.
     */
    public static int scrollY = 0;
    /**
     * The top and bottom link strips, 50 pixels tall each.
     */
    public static Image upArrow;
    public static Image downArrow;
    public static String privacyUrl = "http://www.studio.example/privacy";
    public static String supportUrl = "http://www.studio.example/support";

    public ApplicationMidlet midlet;
    public boolean adActive = false;
    private HelpScreen helpScreen;
    private RulesScreen rulesScreen;
    private SettingsScreen settingsScreen;
    private String[] entries = { "Start Game", "Help", "Disclaimer", "About", "Exit" };
    private int selected = 0;
    /**
     * The entries stand in rows of entryHeight pixels from menuTop down.
     */
    private int menuTop = 70;
    private int entryHeight = 40;
    /**
     * Read once in the constructor, so the menu keeps the size the canvas had then.
     */
    private int screenWidth;
    private int screenHeight;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    GameMidlet(ApplicationMidlet midlet) {
        this.setFullScreenMode(true);
        this.midlet = midlet;
        screenWidth = getWidth();
        screenHeight = getHeight();
        helpScreen = new HelpScreen(this);
        rulesScreen = new RulesScreen(this);
        settingsScreen = new SettingsScreen(this);
        try {
            // Both strips are stretched to the full canvas width and 50 pixels tall, which is the
            // 50 that paint subtracts to place the bottom strip.
            upArrow = ImageUtil.scale(Image.createImage("/res/item/gameobject/up.png"), screenWidth, 50);
            downArrow = ImageUtil.scale(Image.createImage("/res/item/gameobject/down.png"), screenWidth, 50);
        } catch (IOException e) {
            System.out.println("Menu Image Load Error " + e);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(0x00FFFFFF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        // The strips are left out while the ad covers the menu.
        if (!adActive) {
            g.drawImage(upArrow, 0, -scrollY, Graphics.TOP | Graphics.LEFT);
            g.drawImage(downArrow, 0, screenHeight - 50 + scrollY, Graphics.TOP | Graphics.LEFT);
        }
        if (currentScreen == HELP_SCREEN) {
            helpScreen.paint(g);
        } else if (currentScreen == RULES_SCREEN) {
            rulesScreen.paint(g);
        } else if (currentScreen == SETTINGS_SCREEN) {
            settingsScreen.paint(g);
        } else if (adActive) {
            GameScreen.adScreen.paint(g);
        } else {
            g.setFont(font);
            for (int i = 0; i < entries.length; i++) {
                // Top edge of row i: with menuTop 70 and entryHeight 40, the five rows cover y 70
                // to 269.
                int y = menuTop + i * entryHeight;
                if (i == selected) {
                    g.setColor(0xf6ea2e);
                    g.fillRect(0, y, screenWidth, entryHeight);
                }
                g.setColor(0x00191919);
                // Centres the label vertically in its row; for example, a font 16 pixels tall
                // starts 12 pixels below the row top.
                g.drawString(entries[i], screenWidth / 2, y + (entryHeight - font.getHeight()) / 2,
                        Graphics.TOP | Graphics.HCENTER);
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        if (currentScreen == HELP_SCREEN) {
            helpScreen.handleKey(keyCode);
        } else if (currentScreen == RULES_SCREEN) {
            rulesScreen.handleKey(keyCode);
        } else if (currentScreen == SETTINGS_SCREEN) {
            settingsScreen.handleKey(keyCode);
        } else if (adActive) {
            GameScreen.adScreen.handleKey(keyCode);
        } else if (keyCode == -1) {
            // Adding entries.length before the modulo keeps the index from going negative, so Up
            // on Start Game (0) wraps to Exit (4).
            selected = (selected + entries.length - 1) % entries.length;
        } else if (keyCode == -2) {
            selected = (selected + 1) % entries.length;
        } else if (keyCode == -5) {
            choose();
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        if (currentScreen == HELP_SCREEN) {
            helpScreen.handlePointer(x, y);
        } else if (currentScreen == RULES_SCREEN) {
            rulesScreen.handlePointer(x, y);
        } else if (currentScreen == SETTINGS_SCREEN) {
            settingsScreen.handlePointer(x, y);
        } else if (adActive) {
            GameScreen.adScreen.handlePointer(x, y);
        } else if (y >= menuTop && y < menuTop + entries.length * entryHeight) {
            selected = (y - menuTop) / entryHeight;
            choose();
        }
        repaint();
    }

    /**
     * Start Game and Exit hand control to ApplicationMidlet, which puts the game screen or the
     * exit splash on the display. The other three entries only change currentScreen, so the next
     * paint shows that view on this canvas.
     */
    private void choose() {
        switch (selected) {
            case 0:
                midlet.startGame();
                break;
            case 1:
                currentScreen = HELP_SCREEN;
                break;
            case 2:
                currentScreen = RULES_SCREEN;
                break;
            case 3:
                currentScreen = SETTINGS_SCREEN;
                break;
            case 4:
                midlet.exitGame();
                break;
        }
    }
}
