/*
 * Shows a full-screen ad. An AdLoader, with this object as its listener, fetches an image and a
 * link, and adsReceived stores them in the static adImage and currentUrl. paint centres that image
 * and puts a close icon at its top left, and keys and taps either open the link through
 * platformRequest or dismiss the ad. Either path clears the game's adActive flag, or on ScreenNo 2
 * sets GameScreen back to stateGame and sets ScoreScreen.pendingSave when Track.gameOver is set.
 * initLayout must run before paint or handlePointer, because it sets the sizes and loads the
 * icons.
 */
package DradeZa;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdLoader;
import unnamed.Track;

public final class AdScreen implements AdListener {

    private AdLoader adLoader;
    private int screenWidth, screenHeight;
    private ApplicationMidlet midlet;
    private boolean enabled = true;
    /**
     * Holds 1 or 2. State 1 draws the close1 image and makes select open the link; state 2 draws
     * the plain icon and makes select skip the ad.
     */
    private int closeState = 1;
    public static Image adImage = null;
    private static Image pendingImage = null;
    private static Image closeIcon, closeIconPressed;
    private String pendingUrl = "";
    private String currentUrl = "";
    private static int adDelay = 3;

    public AdScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;
        Thread thread = new Thread(new AdScreenTask(this));
        thread.start();

    }

    /**
     * Loads only while one of the two image slots is empty, but adsReceived leaves pendingImage
     * null after promoting it, so the check still passes after an ad arrives. Height goes before
     * width, and both are 0 until initLayout runs.
     */
    public final void requestAd() {
        if (adImage == null || pendingImage == null) {
            adLoader = new AdLoader(midlet, Constants.adsUrl, screenHeight, screenWidth, this, Constants.appId, "true");
            adLoader.start();
        }
    }

    public final void initLayout(int h, int w) {
        screenWidth = w;
        screenHeight = h;
        try {
            // If loading fails, the icons stay null and paint's catch absorbs the resulting
            // exception.
            closeIcon = ImageUtil.scale(Image.createImage("/res/fullAdIcon/close.png"), 25, 25);
            closeIconPressed = ImageUtil.scale(Image.createImage("/res/fullAdIcon/close1.png"), 25, 25);

        } catch (Exception e) {
            System.out.println("Full Screen Ad Image Load Error " + e);
        }
    }

    public final void paint(Graphics g) {
        try {
            // initLayout gets the short side as h and the long side as w, so on the portrait screen
            // screenHeight is its width and screenWidth its height: the ad centres on those.
            g.drawImage(adImage, screenHeight / 2, screenWidth / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Paint close
            if (closeState == 1) {
                // The close icon sits on the centred ad's top edge, half above it.
                g.drawImage(closeIconPressed, 0, (screenWidth - adImage.getHeight() + closeIcon.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
            } else {
                g.drawImage(closeIcon, 0, (screenWidth - adImage.getHeight() + closeIcon.getHeight()) / 2, Graphics.LEFT | Graphics.BOTTOM);
            }
        } catch (Exception e) {
            System.out.println("Exception in drawing full screen ads  - -  " + e);
        }
    }

    protected final void handleKey(int keyCode) {
        if (!enabled) {
            return;
        }
        switch (keyCode) {

            case -5:
                if (closeState == 1) {
                    openAdLink();
                } else {
                    skipAd();
                }

                break;

            // Up and down both flip the state, since there are only two.
            case -2:
                closeState = (closeState == 1) ? 2 : 1;
                break;

            case -1:
                closeState = (closeState == 1) ? 2 : 1;
                break;
        }


    }

    public final void handlePointer(int x, int y) {

        // The hit box is taller than the drawn icon. With screenWidth 320, an ad 200 high and a
        // 25-pixel icon, a tap counts for y strictly between 47 and 85, while the icon covers 47
        // to 72. Any other tap, including x of 0, opens the link.
        if (x < closeIconPressed.getWidth() && x > 0 && y > (screenWidth - adImage.getHeight() - closeIcon.getHeight()) / 2 && y < (screenWidth - adImage.getHeight()) / 2 + closeIcon.getHeight()) {
            skipAd();
        } else {
            openAdLink();
        }

    }

    private void openAdLink() {
        try {
            // ScreenNo 2 opens the link and sets GameScreen to stateGame, and ScreenNo 1 opens it
            // and clears adActive. Other values do nothing, and a ConnectionNotFoundException is
            // only printed.
            if (ApplicationMidlet.ScreenNo == 2) {
                midlet.platformRequest(this.currentUrl);
                if (Track.gameOver) {
                    ScoreScreen.pendingSave = true; //****show score screen to the user on gameover**//
                    GameScreen.state = GameScreen.stateGame;
                } else {
                    GameScreen.state = GameScreen.stateGame; //****show same screen to the user before ads display***//          
                }
            } else if (ApplicationMidlet.ScreenNo == 1) {
                midlet.platformRequest(this.currentUrl);
                midlet.game.adActive = false;
            }
        } catch (ConnectionNotFoundException e) {
            System.out.println("Exception OpenAd " + e);
        }
    }

    private void skipAd() {
        // Handles the screens as openAdLink does, without opening the link, and clears adActive
        // for both screens.
        if (ApplicationMidlet.ScreenNo == 2) {
            midlet.game.adActive = false;
            if (Track.gameOver) {
                ScoreScreen.pendingSave = true; //****show score screen to the user on gameover**//
                GameScreen.state = GameScreen.stateGame;
            } else {
                GameScreen.state = GameScreen.stateGame; //****show same screen to the user before ads display***//          
            }
        } else if (ApplicationMidlet.ScreenNo == 1) {
            midlet.game.adActive = false;
        }
    }

    /**
     * Element 0 must be the Image and element 1 the URL String. Since pendingImage is cleared
     * after each promotion, each call with a non-null image replaces the shown ad and its URL at
     * once.
     */
    public final void adsReceived(Vector v) {
        if (pendingImage == null) {

            pendingImage = (Image) v.elementAt(0);
            pendingUrl = (String) v.elementAt(1);
        }

        if (pendingImage != null || adImage == null) {
            adImage = pendingImage;
            currentUrl = pendingUrl;

            // set both to null until next ad is run
            pendingImage = null;
            pendingUrl = "";
        }
    }

    /**
     * Errors are ignored, so any earlier adImage stays in place.
     */
    public final void adsReceivedError(int errorcode) {
    }
}
