package unnamed;

/**
 * Looks up the device user agent off the UI thread.
 */
final class UserAgentThread extends Thread {

    private AdLoader loader;

    UserAgentThread(AdLoader loader) {
        this.loader = loader;
    }

    public final void run() {
        AdLoader.requestUserAgent(loader);
    }
}
