/*
 * Tears down alarm playback state kept in static AlarmSoundHolder fields: the player is stopped
 * and released, the wake lock is released, and any pending cleanupTask is removed from the
 * handler. Each field is nulled after use, so a later run finds nothing left and does nothing.
 */
package app.audio.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

public final class PlaybackCleanupTask implements Runnable {

    /**
     * Stops any in-progress alarm playback, releases the associated
     * {@link MediaPlayer} and {@link PowerManager.WakeLock} and removes the
     * pending {@link AlarmSoundHolder#cleanupTask}.
     */
    @Override
    public void run() {
        MediaPlayer player = AlarmSoundHolder.mediaPlayer;
        // The null check plus the reset to null makes repeated runs harmless.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            AlarmSoundHolder.mediaPlayer = null;
        }
        PowerManager.WakeLock wakeLock = AlarmSoundHolder.wakeLock;
        if (wakeLock != null) {
            // Releasing a wake lock that is not held throws, so the isHeld check guards it.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            AlarmSoundHolder.wakeLock = null;
        }
        Handler handler = AlarmSoundHolder.handler;
        if (handler != null) {
            handler.removeCallbacks(AlarmSoundHolder.cleanupTask);
            AlarmSoundHolder.handler = null;
        }
    }
}
