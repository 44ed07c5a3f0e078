package app.audio.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

/**
 * Stops the current alarm playback and releases all of
 * {@link AlarmSoundHolder}'s resources.
 *
 * <p>Leaves {@link AlarmSoundHolder#mediaPlayer},
 * {@link AlarmSoundHolder#wakeLock} and {@link AlarmSoundHolder#handler}
 * all {@code null}.</p>
 *
 * @see PlaybackCleanupTask
 */
public final class PlaybackReleaseTask implements Runnable {

    @Override
    public void run() {
        MediaPlayer player = AlarmSoundHolder.mediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Cleared so any later teardown skips the released player.
            AlarmSoundHolder.mediaPlayer = null;
        }

        PowerManager.WakeLock wakeLock = AlarmSoundHolder.wakeLock;
        if (wakeLock != null) {
            // Releasing a wake lock that is not held can throw, so check first.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            AlarmSoundHolder.wakeLock = null;
        }

        Handler handler = AlarmSoundHolder.handler;
        if (handler != null) {
            // Cancels the pending timeout so it cannot fire after teardown.
            handler.removeCallbacks(AlarmSoundHolder.cleanupTask);
            AlarmSoundHolder.handler = null;
        }
    }
}
