package DradeZa;

import java.util.TimerTask;

/**
 * The game screen's frame clock: counts frames, ends the "ready" intro after 30 of them and
 * repaints the screen.
 */
final class RepaintTask extends TimerTask {

    private GameScreen screen;

    RepaintTask(GameScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        GameScreen.frameCount++;
        if (GameScreen.frameCount > 30) {
            GameScreen.introActive = false;
        }
        screen.repaint();
    }
}
