package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * <code>ParallaxBackground</code> is responsible for all movement and painting
 * background.
 * 
 * 滚动背景是由一系列图片合成的,解决无限滚动的问题.当背景向左滚动时,就好象背景在不停的进行
 * 复制/粘贴一样,图片是由边界接边界排列的,好象意味着背景并没有移动,而覆盖屏幕.
 */

public final class ParallaxBackground {

  /***
   * 天空
   */
  private Sprite[] farSprites;

  /***
   * 山
   */
  private Sprite[] midSprites;

  /***
   * 近处的树
   */
  private Sprite[] nearSprites;

  /***
   * 近处的叶子和石头
   */
  private Sprite[] baseSprites;

  /***
   * 副本数
   */
  private static int copyCount = 2;

  /***
   * 每个图层的横坐标
   */
  private int[] offsets = new int[4];

  /***
   * offset = 0表示起始位置
   */
  private int scrollX = 0;

  /**
   * 下一个图层的起始横坐标
   */
  private int nextOffset = 0;

  /***
   * width = screenWidth bounding area of sprites
   */
  private static int tileWidth = DradeZa.Constants.screenWidth;

  /**
   * Construct a <code>ParallaxBackground</code> object.
   */
  public ParallaxBackground() {
    // Layers start side by side one screen width apart, e.g. on a 240 wide screen at 0, 240, 480
    // and 720.
    for (int i = 0; i < 4; i++) {
      offsets[i] = nextOffset;
      nextOffset = nextOffset + tileWidth;
    }
  }

  /**
   * Move the background.
   */
  public final void scroll() {
    if (!DradeZa.GameScreen.paused) {
      for (int i = 0; i < 4; i++) {
        // Every layer moves left by one tenth of the ground image width per call.
        offsets[i] = offsets[i]
            - (DradeZa.ImageUtil.groundImage.getWidth() / 10);

        // A layer that has slid a full screen width off the left edge is moved back behind its
        // left neighbour to keep the strip seamless.
        if (offsets[i] <= -tileWidth) {
          if (i > 0) {
            offsets[i] = offsets[i - 1] + tileWidth;
          } else if (i == 0) {
            // Layer 0 wraps behind layer 3, which has already moved this call, so the step is
            // subtracted once more to keep the spacing equal.
            offsets[0] = offsets[3] + tileWidth
                - (DradeZa.ImageUtil.groundImage.getWidth() / 10);// image

            // width

          }
        }
      }

    }
  }

  /**
   * Create the layers of <code>Sprite</code> for the parallax effect.
   * 
   * @param farBackground
   *            the sprite background image.
   * @param midBackground
   *            the sprite background image.
   * @param nearBackground
   *            the sprite background image.
   * @param baseBackground
   *            the sprite background image.
   */
  public final void createSprites(final Image farBackground,
      final Image midBackground, final Image nearBackground,
      final Image baseBackground) {

    farSprites = new Sprite[copyCount];
    midSprites = new Sprite[copyCount];
    nearSprites = new Sprite[copyCount];
    baseSprites = new Sprite[copyCount];

    for (int i = 0; i < copyCount; i++) {
      farSprites[i] = new Sprite(farBackground, farBackground.getWidth(),
          farBackground.getHeight());
      midSprites[i] = new Sprite(midBackground, midBackground.getWidth(),
          midBackground.getHeight());
      // The near and base layers take their frame size from the mid image, so those images must be
      // at least that large.
      nearSprites[i] = new Sprite(nearBackground, midBackground.getWidth(),
          midBackground.getHeight());
      baseSprites[i] = new Sprite(baseBackground, midBackground.getWidth(),
          midBackground.getHeight());
    }
  }

  /**
   * Draw the the <code>Sprite</code>.
   * 
   * @param g
   *            the <code>Graphics</code> context.
   */
  public final void paint(final Graphics g) {
    // Both copies of a layer are placed at the same offset, so each pair paints at one position.
    for (int i = 0; i < copyCount; i++) {
      farSprites[i].setFrame(0);
      farSprites[i].setPosition(offsets[0], 0);
      farSprites[i].paint(g);
      midSprites[i].setFrame(0);
      midSprites[i].setPosition(offsets[1], 0);
      midSprites[i].paint(g);
      nearSprites[i].setFrame(0);
      nearSprites[i].setPosition(offsets[2], 0);
      nearSprites[i].paint(g);
      baseSprites[i].setFrame(0);
      baseSprites[i].setPosition(offsets[3], 0);
      baseSprites[i].paint(g);
    }
  }

}
