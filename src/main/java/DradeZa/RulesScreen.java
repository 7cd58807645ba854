/*
 * Disclaimer page. It wraps disclaimerText with HelpScreen.wrapText on each paint and lays it out
 * like HelpScreen, but shifted up by GameMidlet.scrollY. Keys and taps behave as in HelpScreen:
 * select and the top and bottom bands open the support link, and the back soft key and the back
 * icon's corner return to the menu. While owner.adActive is set, painting and keys go to
 * GameScreen.adScreen and taps do nothing.
 */
package DradeZa;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class RulesScreen {

    public GameMidlet owner;

    int screenHeight = Constants.screenHeight;
    private int screenWidth = Constants.screenWidth;

    /**
     * Contains no "!" marker, so lines break only where the width runs out.
     */
    private String disclaimerText = "This app is for fun and entertainment purpose " +
            "only. The results are for entertainment purposes only, and as such, they " +
            "come with no guarantee of accuracy or usability of the information and " +
            "advice contained within.";
    private String[] wrappedLines;
    private int lineIndex;
    private int yPos;
    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public RulesScreen(GameMidlet game) {
        this.owner = game;
    }

    final void paint(Graphics g) {
        if (!owner.adActive) {
            // This colour applies to the text drawn afterwards; the back icon is an image and
            // ignores it.
            g.setColor(0x00191919);
            // Back Icon
            g.drawImage(ImageUtil.backIcon, screenWidth - ImageUtil.backIcon.getWidth(), screenHeight - ImageUtil.backIcon.getHeight(), Graphics.TOP | Graphics.LEFT);

            // Disclaimer Text
            wrappedLines = HelpScreen.wrapText(disclaimerText, font, screenWidth);
            // The text starts 60 pixels down and rises as scrollY grows, while the top bar moves
            // up and the bottom bar moves down.
            yPos = 60 - GameMidlet.scrollY;
            for (lineIndex = 0, g.setFont(font); lineIndex < wrappedLines.length; lineIndex++) {
                g.drawString(wrappedLines[lineIndex], 2, yPos, 0);
                yPos += font.getHeight();
            }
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


        } else if (owner.adActive) {
            GameScreen.adScreen.paint(g);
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
        if (!owner.adActive) {
            // Uses the same bands as HelpScreen: the bottom 50 pixels outside the back icon's
            // square and the top 50 pixels act as select.
            if ((x > 0 && x < screenWidth && y > (screenHeight - 50) && y < (screenHeight - ImageUtil.backIcon.getHeight()))
                    || (x > 0 && x < screenWidth - ImageUtil.backIcon.getWidth() && y > (screenHeight - 50) && y < screenHeight)) {
                handleKey(-5);
            } else if (x > 0 && x < screenWidth && y > 0 && y < 50) {
                handleKey(-5);
            } else if (x > screenWidth - ImageUtil.backIcon.getWidth() && y > screenHeight - ImageUtil.backIcon.getHeight()) {
                GameMidlet.currentScreen = GameMidlet.MENU_SCREEN;
            }
        }
    }
}
