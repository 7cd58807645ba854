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
        // Without a player there is no music: the rest is skipped, as in play and stop.
        if (player == null) {
            return;
        }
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
     * Start and stop failures are printed and otherwise ignored; without a player both do nothing.
     */
    public final void play() {
        if (player == null) {
            return;
        }
        try {
            player.start();
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }

    public final void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (MediaException me) {
            me.printStackTrace();
        }
    }
}
