package unnamed;

import java.util.TimerTask;

import DradeZa.GameScreen;

public final class FrameTimerTask extends TimerTask {

    private CoinTrack track;

    public final void run() {
        if (!Track.gameOver && !GameScreen.gameOver) {
            if (GameScreen.frameIndex == GameScreen.frameTarget) {
                track.advanceFrame();
            }
        }
    }

    FrameTimerTask(CoinTrack track) {
        this.track = track;
    }
}
