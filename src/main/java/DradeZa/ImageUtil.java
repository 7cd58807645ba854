package DradeZa;

import javax.microedition.lcdui.Image;

/**
 * Image helpers and the images shared by several screens, loaded once.
 */
public final class ImageUtil {

    public static Image backIcon;
    public static Image laneImage;
    public static Image groundImage;

    static {
        try {
            backIcon = Image.createImage("/res/backicon.png");
            laneImage = Image.createImage("/res/lane.png");
            groundImage = Image.createImage("/res/ground.png");
        } catch (Exception e) {
            System.out.println("EXCEPTION OCUURE IN IMAGEUTIL IMAGES " + e);
        }
    }

    /**
     * Returns a copy of src resized to w by h (nearest pixel), keeping its transparency.
     */
    public static Image scale(Image src, int w, int h) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] in = new int[srcW * srcH];
        src.getRGB(in, 0, srcW, 0, 0, srcW, srcH);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int row = (y * srcH / h) * srcW;
            for (int x = 0; x < w; x++) {
                out[y * w + x] = in[row + x * srcW / w];
            }
        }
        return Image.createRGBImage(out, w, h, true);
    }
}
