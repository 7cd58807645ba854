package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import DradeZa.Constants;
import DradeZa.GameScreen;

public final class SpriteScroller {

    private int[] xpos;
    private int[] ypos;
    private int frames = 2;
    private Sprite sprites[];
    private static int imageWidth = Constants.screenWidth;

    public final void createSprites(Image i) {
        this.sprites = new Sprite[frames];
        for (int j = 0; j < frames; j++) {
            sprites[j] = new Sprite(i, i.getWidth(), i.getHeight());
        }
    }

    public final void reset() {
        frames = 2;
        this.xpos = new int[frames];
        this.ypos = new int[frames];
        int offset = 0;
        for (int i = 0; i < frames; i++) {
            xpos[i] = offset;
            offset += GameScreen.backgroundImage.getWidth();
            ypos[i] = 0;
        }
    }

    public final void paint2(Graphics g) {
        sprites[0].setFrame(0);
        sprites[0].setPosition(xpos[0], ypos[0]);
        sprites[0].paint(g);
        sprites[1].setFrame(0);
        sprites[1].setPosition(xpos[1], ypos[1]);
        sprites[1].paint(g);
    }

    // Moves individual sprites left by 8 pixels
    public final void scroll() {
        for (int i = 0; i < frames; i++) {
            // Tiles slide "backwards"
            xpos[i] = xpos[i] - 8;
            // When the first tile has scrolled off the screen and every tile has moved,
            // lay all tiles out again from the left edge
            if (i == frames - 1 && xpos[0] <= -imageWidth) {
                int offset = 0;
                for (int i1 = 0; i1 < frames; i1++) {
                    xpos[i1] = offset;
                    offset += GameScreen.backgroundImage.getWidth();
                    ypos[i1] = 0;
                }
            }
        }
    }
}
