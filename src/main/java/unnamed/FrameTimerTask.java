/*
 * Timer task that steps the coin sprite's animation frame on each tick while the game is in its
 * game state, not over and not paused.
 */
package unnamed;

import java.util.TimerTask;

import DradeZa.GameScreen;

public final class FrameTimerTask extends TimerTask {

    private CoinTrack track;

    public final void run() {
        if (!Track.gameOver && !GameScreen.paused) {
            if (GameScreen.state == GameScreen.stateGame) {
                track.advanceFrame();
            }
        }
    }

    FrameTimerTask(CoinTrack track) {
        this.track = track;
    }
}
