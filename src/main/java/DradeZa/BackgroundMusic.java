package DradeZa;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Background music loaded from a bundled WAV and prefetched once so play starts quickly.
 */
public final class BackgroundMusic {

    private  Player player = null;

    public BackgroundMusic() {
        try {
            player = Manager.createPlayer(
                    this.getClass().getResourceAsStream("/sound/bg.wav"), "audio/x-wav");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (MediaException me) {
            me.printStackTrace();
        }
        // If the player could not be created, player is null here and this throws.
        player.setLoopCount(1);
        try {
            player.realize();
        } catch (MediaException me) {
            me.printStackTrace();
        }
        try {
            player.prefetch();
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    /**
     * Start and stop failures are printed and otherwise ignored.
     */
    public final void play() {
        try {
            player.start();
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    public final void stop() {
        try {
            player.stop();
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }
}
