package DradeZa;

import java.util.TimerTask;

/**
 * Timer step for the splash animation: advances the sprite, scrolls it by speed / 12 and ends
 * after 30 frames.
 */
final class FrameTask extends TimerTask {

    private SplashCanvas owner;

    public FrameTask(SplashCanvas c) {
        this.owner = c;
    }

    public final void run() {

        owner.sprite.nextFrame();
        owner.frameCount++;

        owner.offsetY -= owner.speed / 12;

        // Once ending frame reached, wrap up

        if (owner.frameCount >= 30) {
            // On the final frame either the main app starts or the MIDlet stops, then the splash
            // is torn down.
            if (owner.launchMain) {
                owner.midlet.startMainApp();
            } else {
                owner.midlet.midpStop();
            }
            owner.finishSplash();
        }

        owner.repaint();

        owner.serviceRepaints();

    }
}
