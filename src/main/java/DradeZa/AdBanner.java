package DradeZa;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;

/**
 * The banner ad at the top of the game screen: a bundled placeholder until the ad server's banner
 * arrives.
 */
public final class AdBanner implements AdListener {

    public static Image bannerImage;
    public static String adUrl = "";
    /**
     * Lifts the banner line by 15 pixels on screens 320 or less tall, as GameScreen.topOffset.
     */
    public static int bannerOffset = 0;
    /**
     * The on-screen arrows show only on touch screens.
     */
    public static boolean controlsVisible = false;

    static {
        try {
            bannerImage = Image.createImage("/res/banner.png");
        } catch (IOException e) {
            System.out.println("Banner Image Load Error " + e);
        }
    }

    public AdBanner(Canvas canvas) {
        if (canvas.getHeight() <= 320) {
            bannerOffset = 15;
        } else {
            bannerOffset = 0;
        }
        controlsVisible = canvas.hasPointerEvents();
    }

    public final void adsReceived(Vector v) {
        if (v.size() > 1 && v.elementAt(0) != null) {
            bannerImage = (Image) v.elementAt(0);
            adUrl = (String) v.elementAt(1);
        }
    }

    public final void adsReceivedError(int errorcode) {
    }
}
