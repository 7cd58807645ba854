package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws game objects and their layout on each track.
 */

public final class Track {

  /**
   * This is GameScreen class object.
   */
  private DradeZa.GameScreen game;

  /**
   * the item image
   */
  private Image itemImage;

  /**
   * the obstacle image
   */
  private Image obstacleImage;

  /**
   * this is the main Bonus image
   */
  private Image bonusImage;

  /**
   * this is the main finish line image
   */
  private Image finishImage;

  /**
   * the sprite object
   */
  public Sprite itemSprite;

  /**
   * the sprite object
   */
  private Sprite obstacleSprite;

  /**
   * The Sprite for finish line.
   */
  private Sprite finishSprite;
  
  /**
   * The Sprite for Bonus .
   */
  private Sprite bonusSprite;

  /**
   * the x of the item
   */
  private int drawX;

  /**
   * the y of the item
   */
  private int drawY;

  /**
   * the current column for the track
   */
  private int column;

  /**
   * 绘制到的列的上限
   */
  private int visibleEnd;

  /**
   * 3*250 的矩阵, 定义每条轨道上的对象及其位置
   */
  private int[][] levelMap;

  /**
   * 当层活动时使用
   */
  public static boolean levelActive;

  /**
   * Set when the player collides on the track; stops the scrolling.
   */
  public static boolean gameOver;

  /**
   * Maintains a count of current level/stage the game is on.
   */
  public static int levelStage = 1;

  /**
   * 设备的宽度
   */
  private static int screenWidth = DradeZa.Constants.screenWidth;

  /**
   * 设备的高度
   */
  private static int screenHeight = DradeZa.Constants.screenHeight;

  /**
   * Counts the frames the game over image has been shown.
   */
  private int gameOverFrames;

  /**
   * Counts painted frames; an obstacle's pixel-level collision only counts after 20 frames.
   */
  private int tickCount;

  /**
   * 构造 游戏屏幕
   * 
   * @param gameScreen
   */
  public Track(final DradeZa.GameScreen gameScreen) {
    this.game = gameScreen;
  }

  /*
   * Reset this object to the original state.
   */
  public final void reset() {
    // The top lane sits three item heights plus the lane image height above the bottom; loadImages
    // must run first so itemSprite exists.
    drawY = screenHeight - (3 * itemSprite.getHeight())
        - DradeZa.ImageUtil.laneImage.getHeight();
    // scrollOffset is static, so it is shared by every Track and reset here.
    scrollOffset = 0;
    tickCount = 0;
    column = 0;
    gameOverFrames = 0;
    gameOver = false;
    levelStage = 1;
    levelActive = false;
    // Three lanes of 250 columns; copyLevel copies exactly this size, so every layout must be at
    // least 3 by 250.
    levelMap = new int[3][250];
    copyLevel(LaneLayouts.LAYOUT_1);
  }

  /**
   * 复制地图
   * 
   * @param m
   */
  private void copyLevel(final int[][] m) {
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 250; j++) {
        levelMap[i][j] = m[i][j];
      }
    }
  }

  /**
   * Set the track anchor and start the stage.
   */
  public final void startStage() {
    // A new layout is loaded only while the stage is active; stages 2 and 3 use their own layouts,
    // others keep the current map.
    if (levelActive) {
      column = 0;
      if (levelStage == 2) {
        if (DradeZa.GameScreen.nextLevelActive) {
          DradeZa.GameScreen.nextLevelActive = false;
        }
        copyLevel(LaneLayouts.LAYOUT_2);
      } else if (levelStage == 3) {
        if (DradeZa.GameScreen.nextLevelActive) {
          DradeZa.GameScreen.nextLevelActive = false;
        }
        copyLevel(LaneLayouts.LAYOUT_3);
      }
    }
  }

  /**
   * Load all graphics for the layer objects.
   */
  public final void loadImages() {
    try {
      // Items are about a fifth of the screen wide and 0.15625 of its height; on a 240 by 320
      // screen that is 50 by 50.
      int itemWidth = (int) (screenWidth * 0.20833333333333337);
      int itemHeight = (int) (screenHeight * 0.15625);
      itemImage = DradeZa.ImageUtil.scale(
          Image.createImage("/res/item/gameobject/1.png"), itemWidth, itemHeight);
      obstacleImage = DradeZa.ImageUtil.scale(
          Image.createImage("/res/item/gameobject/2.png"), itemWidth, itemHeight);
      finishImage = DradeZa.ImageUtil.scale(
          Image.createImage("/res/item/gameobject/finish.png"), itemWidth,
          itemHeight);
      bonusImage = DradeZa.ImageUtil.scale(
          Image.createImage("/res/item/gameobject/3.png"), itemWidth,
          itemHeight);
    } catch (Exception e) {
    }
    // If loading failed above, the image is null and creating the sprite fails here.
    itemSprite = new Sprite(itemImage, itemImage.getWidth(),
        itemImage.getHeight());
    obstacleSprite = new Sprite(obstacleImage, obstacleImage.getWidth(),
        obstacleImage.getHeight());
    finishSprite = new Sprite(finishImage, finishImage.getWidth(),
        finishImage.getHeight());
    bonusSprite = new Sprite(bonusImage, bonusImage.getWidth(),
        bonusImage.getHeight());
  }

  private static int scrollOffset = 0;

  /**
   * 画轨道上的对象
   * 
   * @param g
   */
  public final void paint(final Graphics g) {
    drawX = scrollOffset;
    tickCount++;
    // The last drawn column is fixed once it reaches 250, so paint never reads past the map.
    if (visibleEnd < 250) {
      // One column per item width fits on screen, plus three more so the strip covers the scroll
      // gap.
      visibleEnd = column + 3 + (screenWidth / itemSprite.getWidth());
    }
    drawY = screenHeight - (3 * itemSprite.getHeight())
        - DradeZa.ImageUtil.laneImage.getHeight();
    for (int lane = 0; lane < 3; lane++) {
      for (int col = column; col < visibleEnd; col++) {
        // 1: item, 0: obstacle, 8: finish line, 2: bonus
        if (levelMap[lane][col] == 1) {
          itemSprite.setFrame(0);
          itemSprite.setPosition(drawX, drawY);
          itemSprite.paint(g);
        }
        if (levelMap[lane][col] == 0) {
          obstacleSprite.setFrame(0);
          obstacleSprite.setPosition(drawX, drawY);
          obstacleSprite.paint(g);
          // The obstacle's pixel-level hit test, just placed above, ignores the first 20 frames of
          // a game.
          if(obstacleSprite.collidesWith(game.train.patchSprite, true) && !game.paused && !gameOver && tickCount>20){
            gameOver = true;
          }
          // Obstacle hits use a bounding-box overlap with the patch sprite, inclusive at the
          // edges, and only while unpaused.
          if ((game.train.patchX + game.train.patchSprite.getWidth() >= drawX) && (game.train.patchX <= drawX + obstacleSprite.getWidth())
            && (game.train.patchY + game.train.patchSprite.getHeight() >= drawY)
            && (game.train.patchY <= drawY + obstacleSprite.getHeight())
            && !game.paused && !gameOver) {
            System.out.println("Hello Game Over"+(drawY+obstacleSprite.getHeight())+"Hello Value Of= "+game.train.patchY);
            gameOver = true;
          }
        }
        if (levelMap[lane][col] == 8) {
          finishSprite.setFrame(0);
          finishSprite.setPosition(drawX, drawY);
          finishSprite.paint(g);
        }
        if (levelMap[lane][col] == 2) {
            bonusSprite.setFrame(0);
            bonusSprite.setPosition(drawX, drawY);
            bonusSprite.paint(g);
         
        }
        drawX += itemSprite.getWidth();
      }
      drawY += itemSprite.getHeight();
      // Each lane restarts at the shared scroll offset, so all three lanes scroll together.
      drawX = scrollOffset;
    }

    if ((!gameOver) && (!DradeZa.GameScreen.paused)) {
      // The track moves 8 pixels per frame until game over, and stands still while paused.
      scrollOffset = scrollOffset - 8;// fast moving
    }
    // After a full item width the drawing origin snaps back and the map advances one column,
    // giving continuous scrolling.
    if (scrollOffset <= -itemSprite.getWidth()) {
      scrollOffset = 0;
      column++;
      // The stage ends ten columns before the map end, minus one screen of columns, so the finish
      // stays inside the map.
      if (column == 240 - (screenWidth / itemSprite.getWidth())) {
        levelActive = false;
        levelStage++;
        // Finishing stage 3 marks the whole game complete.
        if (levelStage == 4) {
          DradeZa.GameScreen.winActive = true;
        }
        DradeZa.GameScreen.nextLevelActive = true;
      }
    }
  }

  /**
   * This method handles the player game over frames and display rate dialog
   * 
   * @param g
   *            the <code>Graphics</code> context.
   */
  public final void paintGameOver(final Graphics g) {

    if (gameOver && (DradeZa.GameScreen.state == DradeZa.GameScreen.stateGame)) {
      // The game-over image shows for 30 frames; frame 30 runs the follow-up steps once, and later
      // frames do nothing.
      if (gameOverFrames < 30) {
        g.drawImage(DradeZa.GameScreen.gameOverImage, (screenWidth / 2),
            (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
        gameOverFrames++;
      } else if (gameOverFrames == 30) {
        gameOverFrames++;
        game.midlet.checkRateMe();
        // The patch goes back to the top lane, three item heights above the bottom.
        DradeZa.GameScreen.train.patchY = screenHeight - (3 * DradeZa.GameScreen.track.itemSprite.getHeight())
            - DradeZa.GameScreen.train.patchSprite.getHeight();
        if (DradeZa.AdScreen.adImage != null) {
          System.out.println("in game over full");
          DradeZa.GameScreen.state = DradeZa.GameScreen.stateAd;
        } else {
          DradeZa.ScoreScreen.pendingSave = true;
        }
      }
    }
  }
}
