/*
 * Help page. paint rewraps helpText to the screen width on every call and draws it from y 60, with
 * the back icon in the bottom-right corner. It also draws a highlight bar at the top and another
 * at the bottom when GameMidlet's arrow images exist. While owner.adActive is set, painting and
 * keys go to GameScreen.adScreen and taps are ignored. wrapText splits on spaces, treats a word
 * starting with "!" as a forced line end, and also serves RulesScreen.
 */
package DradeZa;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen {

    public GameMidlet owner;

    int screenHeight = Constants.screenHeight;
    private int screenWidth = Constants.screenWidth;

    /**
     * Each "!" right after a space ends the current line, and the "!" itself is dropped.
     */
    private String helpText = "How to use application : " +
            "!1. Launch application by clicking the app ico n. " +
            "! 2. Select Start Game to begi n. " +
            "! 3. Touch up or down button to change tracks. !";

    private String[] wrappedLines;
    private int lineIndex;
    private int yPos;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public HelpScreen(GameMidlet game) {
        this.owner = game;
    }

    final void paint(Graphics g) {

        if (owner.adActive) {
            GameScreen.adScreen.paint(g);
            return;
        }

        g.setColor(0x00191919);
        // Help Text
        wrappedLines = wrapText(helpText, font, screenWidth);
        // Unlike RulesScreen, the text ignores GameMidlet.scrollY, while the bars drawn below
        // follow it.
        yPos = 60;
        for (lineIndex = 0, g.setFont(font); lineIndex < wrappedLines.length; lineIndex++) {
            // MIDP treats an anchor of 0 as TOP | LEFT.
            g.drawString(wrappedLines[lineIndex], 2, yPos, 0);
            yPos += font.getHeight();
        }

        g.drawImage(ImageUtil.backIcon, screenWidth - ImageUtil.backIcon.getWidth(), screenHeight - ImageUtil.backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);

        try {
            if (GameMidlet.upArrow != null) {
                g.setColor(0xf6ea2e);
                g.fillRect(0, 50 - GameMidlet.scrollY, screenWidth, 2);
            }
            if (GameMidlet.downArrow != null) {
                g.setColor(0xf6ea2e);
                g.fillRect(0, screenHeight - 50 - 2 + GameMidlet.scrollY, screenWidth, 2);
            }
        } catch (Exception ex) {
        
        }
    }

    protected final void handleKey(int keyCode) {
        if (!owner.adActive) {
            switch (keyCode) {
                case -6:
                    break;

                case -7: // soft key: back to the menu
                    GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
                    break;

                case -1:
                    break;

                case -2:
                    break;

                case -5:
                    try {
                        // Select opens the support link, and a failed request is only printed.
                        owner.midlet.platformRequest(GameMidlet.supportUrl);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                    break;
            }
        } else if (owner.adActive) {
            GameScreen.adScreen.handleKey(keyCode);
        }
    }

    protected final void handlePointer(int x, int y) {

        if (owner.adActive) {
            return;
        }
        // A tap in the bottom 50 pixels outside the back icon's square, or in the top 50 pixels,
        // acts as select. A tap on the icon's square returns to the menu. All bounds are strict,
        // so a tap at exactly 0 or on an edge matches nothing.
        if ((x > 0 && x < screenWidth && y > (screenHeight - 50) && y < (screenHeight - ImageUtil.backIcon.getHeight()))
                || (x > 0 && x < screenWidth - ImageUtil.backIcon.getWidth() && y > (screenHeight - 50) && y < screenHeight)) {
            handleKey(-5);
        } else if (x > 0 && x < screenWidth && y > 0 && y < 50) {
            handleKey(-5);
        } else if (x > screenWidth - ImageUtil.backIcon.getWidth() && y > screenHeight - ImageUtil.backIcon.getHeight()) {
            GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
        }
    }

    // Wraps text to the given width; a "!" word forces a line break.
    static public String[] wrapText(String text, Font font, int fitWidth) {
        int currentWidth;
        String breakLine = "!";
        String nextWord = "";
        int whiteSpaceWidth, start, next;
        Vector lines = new Vector();
        StringBuffer buf = new StringBuffer();
        start = 0;
        next = text.indexOf(' ');
        if (next == -1) {
            next = text.length();
        }
        currentWidth = 0;
        whiteSpaceWidth = font.stringWidth(" ");
        while (next != -1) {
            String word = text.substring(start, next);
            // Peeks at the first character of the next word to spot a "!" break. Near the end of
            // the text the peek is not refreshed, so the previous one is reused.
            if (next < (text.length() - 3)) {
                nextWord = text.substring((next + 1), (next + 2));
            }
            nextWord = nextWord.trim();
            int wordWidth = font.stringWidth(word);
            currentWidth += wordWidth;
            if (buf.length() > 0) {
                currentWidth += whiteSpaceWidth;
            }
            // Example with a wide enough width: "ab !cd" reads "ab", sees "!" and emits "ab", then
            // reads "cd" with the reused "!" peek and emits it, giving ["ab", "cd"]. On overflow
            // the line goes out without the current word, which starts the next line.
            if ((buf.length() > 0 && currentWidth > fitWidth) || breakLine.equalsIgnoreCase(nextWord)) {
                if (breakLine.equalsIgnoreCase(nextWord)) {
                    buf.append(word);
                }
                lines.addElement(buf.toString());
                buf.setLength(0);
                if (!breakLine.equalsIgnoreCase(nextWord)) {
                    buf.append(word);
                }
                // After a break the new line is empty; on overflow it holds the current word.
                currentWidth = buf.length() > 0 ? wordWidth : 0;
            } else {
                if (buf.length() > 0) {
                    buf.append(' ');
                }
                buf.append(word);
            }
            if (next == text.length()) {
                break;
            }
            if (breakLine.equalsIgnoreCase(nextWord)) {
                // Skips both the space and the "!" so the next word starts after the marker.
                start = next + 2;
            } else {
                start = next + 1;
            }
            next = text.indexOf(' ', start);
            if (next == -1) {
                next = text.length();
            }
        }
        if (buf.length() > 0) {
            lines.addElement(buf.toString());
        }
        String[] array = new String[lines.size()];
        lines.copyInto(array);
        return array;
    }
}
