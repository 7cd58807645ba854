package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;

import DradeZa.Constants;
import DradeZa.Host;
import DradeZa.RecordStorage;

/**
 * The device user agent that AdLoader asks the ad server for, keeps in RMS and sends with its ad
 * requests.
 */
public class AdLoaderTest {

    private static final String SET_UA = "http://api.adserver.example/Advertisement/1.1/SetUserAgent?model=MicroEmulator";

    private static AdLoader loader;

    @BeforeClass
    public static void startGame() throws Exception {
        Host.start();
        // the first ad request asked for the model's user agent, and the server didn't know it
        Host.waitOpened(SET_UA);
        loader = new AdLoader(Host.midlet, Constants.appId, 240, 320, null, Constants.appStore, "true");
    }

    /** What the phone's browser does on the SetUserAgent page. */
    private static void browse(String userAgent) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SET_UA).openConnection();
        c.setRequestProperty("User-Agent", userAgent);
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void anUnknownModelOpensTheSetPageAndAKnownOneIsKeptInRms() throws Exception {
        RecordStorage.write("deviceuseragent", "");
        Host.opened.removeAllElements();
        AdLoader.requestUserAgent(loader);
        Host.waitOpened(SET_UA);
        browse("Phone/1.0 (MIDP-2.0)");
        AdLoader.requestUserAgent(loader);
        assertEquals("Phone%2F1.0%20(MIDP%2D2.0)", AdLoader.userAgent);
        assertEquals("Phone/1.0 (MIDP-2.0)", RecordStorage.read("deviceuseragent"));
        // a later launch reads it from RMS: the form field and the User-Agent header both follow
        Field ua = AdLoader.class.getDeclaredField("ua");
        ua.setAccessible(true);
        ua.set(null, "");
        AdLoader.userAgent = "";
        browse("Other/2.0");
        AdLoader.requestUserAgent(loader);
        assertEquals("Phone%2F1.0%20(MIDP%2D2.0)", AdLoader.userAgent);
        assertEquals("Phone/1.0 (MIDP-2.0)", ua.get(null));
        RecordStorage.write("deviceuseragent", "");
    }

    @Test
    public void anUnreachableServerOpensNothing() throws Exception {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            RecordStorage.write("deviceuseragent", "");
            Host.opened.removeAllElements();
            AdLoader.requestUserAgent(loader);
            Thread.sleep(300);
            assertTrue(Host.opened.isEmpty());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
