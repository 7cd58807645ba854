/*
 * Scrolls a background as two side-by-side copies of one image, sliding both left 8 pixels per
 * scroll call. createSprites must run before paint, and reset before paint or scroll, since they
 * allocate the sprites and positions; paint draws exactly sprites 0 and 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import DradeZa.Constants;
import DradeZa.GameScreen;

public final class SpriteScroller {

    private int[] xpos;
    private int[] ypos;
    private int tileCount = 2;
    private Sprite sprites[];
    private static int imageWidth = Constants.screenWidth;

    public final void createSprites(Image image) {
        this.sprites = new Sprite[tileCount];
        for (int j = 0; j < tileCount; j++) {
            sprites[j] = new Sprite(image, image.getWidth(), image.getHeight());
        }
    }

    /**
     * Places tiles one background width apart, e.g. a 240-pixel background gives x positions 0 and
     * 240.
     */
    public final void reset() {
        tileCount = 2;
        this.xpos = new int[tileCount];
        this.ypos = new int[tileCount];
        int offset = 0;
        for (int i = 0; i < tileCount; i++) {
            xpos[i] = offset;
            offset += GameScreen.backgroundImage.getWidth();
            ypos[i] = 0;
        }
    }

    public final void paint(Graphics g) {
        sprites[0].setFrame(0);
        sprites[0].setPosition(xpos[0], ypos[0]);
        sprites[0].paint(g);
        sprites[1].setFrame(0);
        sprites[1].setPosition(xpos[1], ypos[1]);
        sprites[1].paint(g);
    }

    // Moves individual sprites left by 8 pixels
    public final void scroll() {
        for (int i = 0; i < tileCount; i++) {
            // Tiles slide "backwards"
            xpos[i] = xpos[i] - 8;
            // When the first tile has scrolled off the screen and every tile has moved,
            // lay all tiles out again from the left edge
            if (i == tileCount - 1 && xpos[0] <= -imageWidth) {
                // The check runs once per call after the last tile moved; with a 240-pixel screen
                // and background, 30 calls take x from 0 and 240 to -240 and 0, then both snap
                // back.
                int offset = 0;
                for (int j = 0; j < tileCount; j++) {
                    xpos[j] = offset;
                    offset += GameScreen.backgroundImage.getWidth();
                    ypos[j] = 0;
                }
            }
        }
    }
}
