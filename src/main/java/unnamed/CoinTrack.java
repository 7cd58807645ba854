package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import DradeZa.Constants;
import DradeZa.GameScreen;
import DradeZa.ImageUtil;
import DradeZa.ScoreScreen;

public final class CoinTrack {

    private GameScreen game;

    private Image coinImage;
    private Sprite coinSprite;

    private int lanes[][];

    private static int coinX;
    private static int coinY;
    private static int scrollX;
    private static int firstIndex;
    private static int lastIndex;

    private static int screenWidth = Constants.screenWidth;
    private static int screenHeight = Constants.screenHeight;

    private Timer timer;

    public CoinTrack(GameScreen screen) {
        this.game = screen;
        try {

            int tileWidth = (int) (screenWidth * 0.0625);
            int coinHeight = (int) (screenHeight * 0.08333333333333331);
            if (tileWidth % 8 != 0) {
                tileWidth -= tileWidth % 3;
            }
            // Coin strip of 8 animation frames
            coinImage = ImageUtil.scale(Image.createImage("/res/item/gameobject/coin.png"), tileWidth << 3, coinHeight);
        } catch (Exception e) {
            System.out.println("EXCEPTION OCUURE IN LODING COINS");
        }

        coinSprite = new Sprite(coinImage, coinImage.getWidth() / 8, coinImage.getHeight());

        lanes = new int[3][250];

        copyLanes(LaneLayouts.DEFAULT);

        if (timer == null) {
            timer = new Timer();

            timer.schedule(new FrameTimerTask(this), 50L, 100L);

        }
    }

    /**
     * Reset the track variables.
     */
    public final void reset() {
        lanes = new int[3][250];

        copyLanes(LaneLayouts.DEFAULT);

        coinY = screenHeight - 3 * GameScreen.track.itemSprite.getHeight() - ImageUtil.groundImage.getHeight() / 2;
        scrollX = 0;
        firstIndex = 0;
    }

    private void copyLanes(int[][] source) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 250; j++) {
                lanes[i][j] = source[i][j];
            }
        }
    }

    public final void selectLayout() {
        // Reset the start index
        firstIndex = 0;

        // Switch to the layout of the current stage
        if (Track.levelStage == 2 && Track.levelActive) {
            copyLanes(LaneLayouts.STAGE_TWO);
        } else if (Track.levelStage == 3 && Track.levelActive) {
            copyLanes(LaneLayouts.STAGE_THREE);
        }
    }

    /**
     * Draw the coins and handle scrolling left to create an infinitely moving
     * track.
     * 
     * @param g
     *            The graphics context to draw to.
     */
    public final void paint(Graphics g) {
        coinX = scrollX;
        if (lastIndex < 249) {
            lastIndex = firstIndex + 3 + screenWidth / GameScreen.track.itemSprite.getWidth();
        }
        coinY = screenHeight - 3 * GameScreen.track.itemSprite.getHeight() - ImageUtil.groundImage.getHeight() / 2;

        // Draw a section of the track
        for (int i = 0; i < 3; i++) {
            for (int j = firstIndex; j < lastIndex; j++) {
                if (lanes[i][j] == 3) {
                    // Draw a coin
                    coinSprite.setPosition(coinX, coinY);
                    coinSprite.paint(g);

                    // Bounding boxes: MicroEmulator's pixel-level test reads the frames of an
                    // animated strip out of the image's bounds and throws.
                    if (GameScreen.train.patchSprite.collidesWith(coinSprite, false) && !GameScreen.paused) {
                        if (GameScreen.soundSprite.getFrame() == 0) {
                            game.soundController.play();
                        } else {
                            game.soundController.stop();
                        }

                        // Remove the collected coin
                        lanes[i][j] = 0;
                        ScoreScreen.score += 20;
                    }
                }

                coinX += GameScreen.track.itemSprite.getWidth();
            }

            coinY += GameScreen.track.itemSprite.getHeight();
            coinX = scrollX;
        }

        // If the game is not over, scroll the map
        // to the left
        if (!Track.gameOver && !GameScreen.paused) {
            scrollX -= 8;
        }

        // When one tile width has scrolled past,
        // move on to the next column
        if (scrollX <= -GameScreen.track.itemSprite.getWidth()) {
            scrollX = 0;

            firstIndex++;
            if (firstIndex == 249) {
                firstIndex = 0;
            }
        }
    }

    public final void advanceFrame() {
        coinSprite.nextFrame();
    }

}
