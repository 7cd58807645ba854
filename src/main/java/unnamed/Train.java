/*
 * Train loads and scales a five-frame train strip and a smaller patch image, places both on one of
 * three lanes measured from the track's item height, and paints them each frame. Its patch sprite
 * and patchX/patchY are what Track tests obstacles against for game over. reset reads
 * GameScreen.track.itemSprite, so the track's images must be loaded before it runs. Animation runs
 * on a separate Timer thread: TrainAnimationTask calls advanceFrame while the paint loop reads the
 * same sprite.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 火车及车头, 按轨道设置其位置并播放动画.
 */

public final class Train {

  /**
   * This is GameScreen class object.
   */
  private DradeZa.GameScreen game;

  /***
   * 设备宽度
   */
  private static int screenWidth = DradeZa.Constants.screenWidth;

  /***
   * 设备高度
   */
  private static int screenHeight = DradeZa.Constants.screenHeight;

  /***
   * 火车图片
   */
  private Image trainImage;

  /***
   * 车头图片
   */
  private Image patchImage;

  /*** 火车精灵 */
  public Sprite trainSprite;

  /*** 车头精灵 */
  public Sprite patchSprite;

  /*** 火车横坐标 */
  private int trainX;

  /*** 火车纵坐标 */
  private int trainY;

  /*** 车头横坐标 */
  public int patchX;

  /*** 车头纵坐标 */
  public int patchY;

  /*** 定时器 */
  private Timer animationTimer;

  /**
   * 构造
   * 
   * @param gameScreen
   */
  public Train(final DradeZa.GameScreen gameScreen) {
    try {
      int imageWidth = ((int) (screenWidth*.28));
      int imageHeight = ((int) (screenWidth*.2));
      if (imageWidth % 5 != 0) {
        imageWidth -= imageWidth % 3;
      }

      // The image is scaled to five frame widths side by side, so the Sprite below divides the
      // width by 5 to get one frame.
      this.trainImage = DradeZa.ImageUtil.scale(Image
          .createImage("/res/item/gameobject/train.png"), (imageWidth*5), (imageHeight));
    } catch (Exception ex) {
      // If loading fails, trainImage stays null and the getWidth call just below throws a
      // NullPointerException.
      System.out.println("EXCEPTION OCUURE IN LODING COINS");
    }
    this.trainSprite = new Sprite(this.trainImage, this.trainImage.getWidth()/5,
        this.trainImage.getHeight());

    try {
      int imageWidth = ((int) (screenWidth*.09375));
      int imageHeight = ((int) (screenHeight*.0625));

      this.patchImage = DradeZa.ImageUtil.scale(Image
          .createImage("/res/item/gameobject/patch.png"), (imageWidth), (imageHeight));
    } catch (Exception ex) {
      // As above, a failed load leaves patchImage null, and the Sprite creation below then throws.
      System.out.println("EXCEPTION OCUURE IN LODING COINS");
    }
    this.patchSprite = new Sprite(this.patchImage, this.patchImage.getWidth(),
        this.patchImage.getHeight());
    this.game = gameScreen;
  }

  /**
   * 重置元素
   */
  public final void reset() {
    // The timer is created only on the first reset, so later resets do not stack extra animation
    // tasks; it first fires after 50 ms, then every 100 ms.
    if (this.animationTimer == null) {
      this.animationTimer = new Timer();
      this.animationTimer.schedule(new TrainAnimationTask(this), 50L, 100L);
    }
    // Reset puts the train on the middle lane, which matches setLane(2).
    this.patchX = screenWidth / 12+3*patchSprite.getWidth()/4;
    this.patchY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight()*2- patchSprite.getHeight();
    this.trainX = screenWidth / 12;
    this.trainY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight()*7/4- trainSprite.getHeight();
  }

  /**
   * 设置布局方式
   * 
   * @param lane
   */
  public final void setLane(int lane) {
    // Lanes 1 to 3 put the train on the top, middle and bottom lane, one item height apart; other
    // values leave positions unchanged.
    if (lane == 1) {
      patchY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight()*3	- patchSprite.getHeight();
      trainY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight()*11/4- trainSprite.getHeight()-DradeZa.GameScreen.downArrowImage.getHeight()/3;
    } else if (lane == 2) {
      patchY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight() *2- patchSprite.getHeight();
      trainY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight()*7/4- trainSprite.getHeight()-DradeZa.GameScreen.downArrowImage.getHeight()/3;
    } else if (lane == 3) {
      patchY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight() *1- patchSprite.getHeight();
      trainY = screenHeight - DradeZa.GameScreen.track.itemSprite.getHeight()*3/4- trainSprite.getHeight()-DradeZa.GameScreen.downArrowImage.getHeight()/3;
    }
  }

  /**
   * 画各个元素
   * 
   * @param g
   */
  public final void paint(final Graphics g) {
    // The patch is painted first, so the train is drawn over it wherever the two overlap.
    this.patchSprite.setPosition(this.patchX, this.patchY);
    this.patchSprite.paint(g);
    this.trainSprite.setPosition(this.trainX, this.trainY);
    this.trainSprite.paint(g);
  }

  /**
   * 运动
   */
  public final void advanceFrame() {
    // Frames step 0 to 1 to 2, and reaching 2 resets to 0, so frames 0 and 1 alternate: from frame
    // 1, nextFrame gives 2, which becomes 0.
    if (trainSprite.getFrame() < 3) {
      trainSprite.nextFrame();
      if (trainSprite.getFrame() == 2) {
        trainSprite.setFrame(0);
      }
    }
  }
}
