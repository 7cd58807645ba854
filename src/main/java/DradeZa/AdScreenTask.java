package DradeZa;

/**
 * Requests the full screen ad off the UI thread, a moment after the game screen is built:
 * AdScreen.initLayout, which runs at the end of that, sets the size the request asks for.
 */
final class AdScreenTask implements Runnable {

    private static final long LAYOUT_WAIT = 1000;

    private AdScreen screen;

    AdScreenTask(AdScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        try {
            Thread.sleep(LAYOUT_WAIT);
        } catch (InterruptedException e) {
        }
        screen.requestAd();
    }
}
