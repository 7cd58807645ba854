package DradeZa;

/**
 * Screen size the game is laid out for, and the ids and links it hands to the ad server and the
 * platform.
 */
public final class Constants {

    public static final int screenWidth = 240;
    public static final int screenHeight = 320;

    public static final String appId = "lanegame";
    public static final String appStore = "other";
    public static final String adsUrl = "http://www.studio.example/ads";
    public static final String rateUrl = "http://www.studio.example/rate";
}
