package DradeZa;

import java.util.TimerTask;

/**
 * Timer step for the splash animation: advances the sprite, scrolls the promo text left by
 * screenWidth / 12 and ends after 30 frames.
 */
final class FrameTask extends TimerTask {

    private SplashCanvas owner;

    public FrameTask(SplashCanvas c) {
        this.owner = c;
    }

    public final void run() {

        owner.loadingSprite.nextFrame();
        owner.pollCount++;

        owner.textX -= owner.screenWidth / 12;

        // Once ending frame reached, wrap up

        if (owner.pollCount >= 30) {
            // On the final frame either the main app starts or the MIDlet stops, then the splash
            // is torn down.
            if (owner.isStartup) {
                owner.midlet.startMainApp();
            } else {
                owner.midlet.midpStop();
            }
            owner.stopTimer();
        }

        owner.repaint();

        owner.serviceRepaints();

    }
}
