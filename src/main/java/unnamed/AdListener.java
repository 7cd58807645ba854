package unnamed;

import java.util.Vector;

/**
 * Receives the answer of an ad request: the ad's image, link, beacon and text, or an error code.
 */
public interface AdListener {

    void adsReceived(Vector v);

    void adsReceivedError(int errorcode);
}
