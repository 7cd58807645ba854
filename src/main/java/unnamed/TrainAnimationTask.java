package unnamed;

import java.util.TimerTask;

/**
 * 定时任务
 */

public final class TrainAnimationTask extends TimerTask {

  /**
   * 火车
   */
  private Train train;

  /**
   * 构造
   * 
   * @param train
   */
  TrainAnimationTask(final Train train) {
    this.train = train;
  }

  public final void run() {
    // The frame advances only while neither game over nor the pause is set, so the train animation
    // freezes at game over and while paused.
    if ((!Track.gameOver) && (!DradeZa.GameScreen.paused)) {
      train.advanceFrame();
    }
  }

}
