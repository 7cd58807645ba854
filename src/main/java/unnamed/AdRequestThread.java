package unnamed;

/**
 * Runs one ad request off the UI thread.
 */
final class AdRequestThread extends Thread {

    private AdLoader loader;

    AdRequestThread(AdLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        AdLoader.requestAds(loader);
    }
}
