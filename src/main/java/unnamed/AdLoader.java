/*
 * Fetches one advertisement from a remote ad service and hands it to an AdListener. The first
 * loader built runs a blocking user-agent lookup that fills the shared statics ua (raw, sent as
 * the User-Agent header) and userAgent (URL-encoded, sent in the form body), caching the raw value
 * in the record store. start launches an AdRequestThread with this loader; requestAds posts the
 * request, parses the JSON reply into the loader's fields, downloads the image and passes a Vector
 * to the listener. httpGet and postAdRequest both read bodies through readResponse.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AdLoader {

    private MIDlet midlet;
    private String adsUrl = "http://api.adserver.example/Advertisement/1.1/GetAds";
    private String userAgentUrl = "http://api.adserver.example/Advertisement/1.1/GetUserAgent?model=";
    private String setUserAgentUrl = "http://api.adserver.example/Advertisement/1.1/SetUserAgent?model=";
    private int width = 240;
    private int height = 320;
    private Image adImage = null;
    private String adUrl = "";
    private String appId = "";
    private String showAt = "";
    private String isAdFound = "";
    private String beaconUrl = "";
    private Thread userAgentThread;
    /**
     * URL-encoded user agent sent as the ua form field; being static, it is shared by every
     * loader.
     */
    public static String userAgent = "";
    private static String ua = "";
    private AdListener listener = null;
    private Thread adRequestThread;
    private String text;
    private String uaKey = "deviceuseragent";
    private String appStore = "other";
    private String wrapper = "";
    /**
     * Counts completed user-agent lookups across all loaders; only while it is zero does the
     * constructor run one.
     */
    private static int count = 0;
    /**
     * Set when the user-agent lookup gets no response at all, which stops requestUserAgent from
     * opening the set-user-agent page.
     */
    private boolean unableToSetua = false;

    /**
     * For the first loader only, starts a UserAgentThread and joins it, so construction blocks
     * until that thread ends; every exception is swallowed.
     */
    public AdLoader(MIDlet midlet, String appId, int width, int height, AdListener listener, String appStore, String wrapper) {
        try {
            this.midlet = midlet;
            this.appId = appId;
            this.width = width;
            this.height = height;
            this.listener = listener;
            this.appStore = appStore;
            this.wrapper = wrapper;
            // Re-encoding is harmless because urlEncode leaves '%' and hex digits alone, so an
            // encoded value comes back unchanged, e.g. "%3A" stays "%3A".
            userAgent = urlEncode(userAgent);
            if (count == 0) {
                userAgentThread = new UserAgentThread(this);
                userAgentThread.start();
                try {
                    userAgentThread.join();
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                count++;
                System.out.println("Count of getUserAgentInThread = " + count);

            }

        } catch (Exception ex) {
        }
    }

    public final void start() {
        adRequestThread = new AdRequestThread(this);
        adRequestThread.start();
    }

    /**
     * Percent-encodes only colon, slash, less-than, greater-than, hyphen and space; every other
     * character, including '%' and '&', is copied as is, so "a-b c" becomes "a%2Db%20c".
     */
    private static String urlEncode(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            char c = s.charAt(i);
            switch (c) {
                case ':':
                    sb.append("%3A");
                    break;
                case '/':
                    sb.append("%2F"); // 47 Slash /
                    break;
                case '<':
                    sb.append("%3C"); // < Less-than Sign 60 3C
                    break;
                case '>':
                    sb.append("%3E"); // > Greater-than Sign 62 3E
                    break;
                case '-':
                    sb.append("%2D"); // - Hyphen 45 2D
                    break;
                case ' ':
                    sb.append("%20"); // Space 32 20
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Returns the empty string when the parser throws JsonException, so callers can compare the
     * result with equalsIgnoreCase.
     */
    private static String jsonField(JsonParser jp, String field) {
        String value = "";
        try {
            value = jp.getString(field);
        } catch (JsonException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Downloads with httpGet and decodes with Image.createImage; any failure, including a null
     * response that makes res[0] throw, is printed and yields null.
     */
    private Image loadImage(String url) {
        Image image = null;
        try {
            System.out.println("10 " + url);
            byte[] res = httpGet(url);
            System.out.println("11" + res.toString());
            if (res[0] == ((byte) 0xFF) && res[1] == (byte) 0xD8) {
                System.out.println("Image Length valid ");
            }
            System.out.println("12 1");
            image = Image.createImage(res, 0, res.length);
            System.out.println("12");
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        System.out.println("13");
        return image;
    }

    public final void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * POSTs the ad request form-encoded and returns the body only on HTTP 200, otherwise null; if
     * the connection cannot be opened, the exceptions are swallowed and no request is sent.
     */
    private byte[] postAdRequest(String url) {
        HttpConnection c = null;
        byte[] responseData = null;
        try {
            c = (HttpConnection) Connector.open(url);
        } catch (IOException ioe) {
        } catch (Exception e) {
        }

        try {
            if (c != null) {
                c.setRequestMethod(HttpConnection.POST);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                OutputStream os = c.openOutputStream();
                StringBuffer sb = new StringBuffer();
                String query = "aid=" + appId;
                query += "&width=" + width;
                query += "&height=" + height;
                // userAgent is already encoded; appId, appStore and wrapper go out exactly as
                // passed to the constructor.
                query += "&ua=" + userAgent;
                query += "&AppStore=" + appStore;
                query += "&wrapper=" + wrapper;
                System.out.println(query);
                os.write(query.getBytes());
                os.close();

                // getLength is -1 when the server sends no length, which readResponse treats as
                // read-to-end.
                if (c.getResponseCode() == HttpConnection.HTTP_OK) {
                    DataInputStream dis = c.openDataInputStream();
                    responseData = readResponse(dis, c.getLength());
                    dis.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                c.close();
                c = null;
                System.gc();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * GETs the URL with the raw ua as User-Agent and returns the body only when the final status
     * is 200, otherwise null.
     */
    private static byte[] httpGet(String url) {

        HttpConnection c = null;
        byte[] responseData = null;
        try {
            c = (HttpConnection) Connector.open(url);
        } catch (IOException ioe) {
        } catch (Exception e) {
        }

        try {
            if (c != null) {
                c.setRequestMethod(HttpConnection.GET);
                c.setRequestProperty("User-Agent", ua);

                int rc = c.getResponseCode();
                int i = 0;
                // Follow at most five redirects
                while (i < 5) {
                    // Each 301, 302 or 307 closes the connection and reopens at the Location
                    // header; if the fifth hop answers with another redirect, the loop ends and
                    // the 200 check below returns null.
                    if (rc == HttpConnection.HTTP_TEMP_REDIRECT || rc == HttpConnection.HTTP_MOVED_PERM
                            || rc == HttpConnection.HTTP_MOVED_TEMP) {
                        String nloc = c.getHeaderField("location");
                        c.close();
                        System.gc();
                        c = (HttpConnection) Connector.open(nloc);
                        i++;
                        c.setRequestMethod(HttpConnection.GET);
                        c.setRequestProperty("User-Agent", ua);
                        rc = c.getResponseCode();

                    } else {
                        break;
                    }
                }
                if (rc == HttpConnection.HTTP_OK) {
                    DataInputStream dis = c.openDataInputStream();
                    responseData = readResponse(dis, c.getLength());
                    dis.close();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                c.close();
                c = null;
                System.gc();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return responseData;
    }

    /**
     * Reads byte by byte until end of stream or, when length is known, exactly length bytes; a
     * stream that ends early throws EOFException, e.g. length 100 with only 60 bytes sent.
     */
    private static byte[] readResponse(DataInputStream dis, long length) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int ch;
        while ((length < 0 || baos.size() < length) && (ch = dis.read()) != -1) {
            baos.write(ch);
        }
        if (length >= 0 && baos.size() < length) {
            throw new EOFException();
        }
        byte[] data = baos.toByteArray();
        baos.close();
        return data;
    }

    /**
     * Writes the parsed ad into the given loader's fields. The listener gets adsReceived with a
     * Vector that is empty or holds image, ad URL, beacon URL and text in that order; only an
     * exception outside the inner parsing block leads to adsReceivedError(-1) instead.
     */
    static void requestAds(AdLoader loader) {
        Vector adVector = new Vector();

        try {
            String adRequestRespStr = null;

            byte[] respData = loader.postAdRequest(loader.adsUrl);
            if (respData != null) {
                adRequestRespStr = new String(respData);
            }
            // Only a reply starting with '{' and longer than two characters is parsed, so null,
            // non-JSON and "{}" all end with an empty Vector.
            if (adRequestRespStr != null && adRequestRespStr.startsWith("{") && adRequestRespStr.length() > 2) {
                System.out.println("Json  new = " + adRequestRespStr);
                // Cleared first so an earlier beacon is not delivered if parsing fails before
                // BeaconURL is read.
                loader.beaconUrl = "";
                try {
                    JsonParser jp = new JsonParser(adRequestRespStr);
                    loader.adUrl = jsonField(jp, "url");
                    String imageUrl = jsonField(jp, "image");
                    String type = jsonField(jp, "type");
                    loader.text = jsonField(jp, "text");
                    loader.showAt = jsonField(jp, "ShowAt");
                    loader.isAdFound = jsonField(jp, "isAdFound");
                    loader.beaconUrl = jsonField(jp, "BeaconURL");
                    loader.adImage = loader.loadImage(imageUrl);
                    // The beacon and, for ShowAt "full", the ad URL are fetched only when the
                    // image decoded; neither reply changes the Vector.
                    if (loader.adImage != null) {
                        if (!loader.beaconUrl.equalsIgnoreCase("false") && !loader.beaconUrl.equalsIgnoreCase("")) {
                            loader.parseBeaconData(loader.beaconUrl);
                        }
                        if (loader.showAt.equalsIgnoreCase("full")) {
                            httpGet(loader.adUrl);
                        }
                    }
                } catch (JsonException ex) {
                    System.out.println("Json Parser Ex");
                    ex.printStackTrace();
                } catch (IOException ex) {
                    System.out.println("Json Parser Ex");
                    ex.printStackTrace();
                } catch (Exception e) {
                    System.out.println("Json Parser Ex");
                    e.printStackTrace();
                }
                System.out.println("Json Parser end");
                if (loader.isAdFound.equalsIgnoreCase("true")) {
                    adVector.addElement(loader.adImage);
                    adVector.addElement(loader.adUrl);
                    adVector.addElement(loader.beaconUrl);
                    adVector.addElement(loader.text);
                }
            }
        } catch (Exception e) {
            loader.listener.adsReceivedError(-1);
            return;
        }
        loader.listener.adsReceived(adVector);
        adVector = null;
    }

    /**
     * Fetches the beacon and only logs the reply; a null reply makes new String throw, which is
     * caught and printed.
     */
    private void parseBeaconData(String url) {
        try {
            System.out.println("parseBeaconData = " + url);
            byte[] bdata = httpGet(url);
            String beaconData = new String(bdata);
            System.out.println("Becon Resposce = " + beaconData);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fills ua and userAgent from the record store entry under uaKey or, on a miss, from the
     * service queried with the encoded microedition.platform property; exceptions are swallowed,
     * leaving both unchanged.
     */
    static void requestUserAgent(AdLoader loader) {
        try {
            String ustr = DradeZa.RecordStorage.read(loader.uaKey);
            if (ustr.equalsIgnoreCase("")) {
                String userAgentUrl = loader.userAgentUrl + urlEncode(System.getProperty("microedition.platform"));
                String resp = "";
                byte[] bdata = httpGet(userAgentUrl);
                // A null body means the request failed or was not 200; resp stays empty and
                // unableToSetua is set.
                if (bdata != null) {
                    resp = new String(bdata);
                } else {
                    loader.unableToSetua = true;
                }
                // With no response the method returns; with a reply of "false" or empty, the
                // set-user-agent page for this platform is opened through platformRequest and
                // nothing is stored.
                if (resp.equalsIgnoreCase("false") || resp.equalsIgnoreCase("")) {
                    if (loader.unableToSetua) {
                        return;
                    }
                    String url = loader.setUserAgentUrl + urlEncode(System.getProperty("microedition.platform"));
                    System.out.println("UA SET UA" + urlEncode(System.getProperty("microedition.platform")));
                    try {
                        loader.midlet.platformRequest(url);
                        return;
                    } catch (ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                        return;
                    }
                }
                // The raw reply goes to ua and the record store, the encoded form to userAgent, so
                // the next run takes the cached branch.
                userAgent = resp;
                ua = resp;
                userAgent = urlEncode(userAgent);
                DradeZa.RecordStorage.write(loader.uaKey, resp);
            } else {
                ua = ustr;
                userAgent = urlEncode(ustr);
            }

        } catch (Exception e) {
        }
    }
}
