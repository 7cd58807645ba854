package DradeZa;

import java.util.TimerTask;

/**
 * The game screen's frame clock: counts the frames of play (not those of a full screen ad), ends
 * the "ready" intro after 30 of them and repaints the screen.
 */
final class RepaintTask extends TimerTask {

    private GameScreen screen;

    RepaintTask(GameScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        if (GameScreen.state == GameScreen.stateGame) {
            GameScreen.frameCount++;
        }
        if (GameScreen.frameCount > 30) {
            GameScreen.introActive = false;
        }
        screen.repaint();
    }
}
