package app.audio.playback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;

/**
 * {@link MediaPlayer.OnErrorListener} that tears down all alarm playback
 * resources held in {@link AlarmSoundHolder}.
 *
 * @see AlarmSoundHolder
 */
public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {

    /**
     * Called when {@link MediaPlayer} encounters an error; runs the same
     * teardown as {@link PlaybackReleaseTask}.
     *
     * @return always {@code false}
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MediaPlayer player;
        PowerManager.WakeLock wakeLock;
        Handler handler;

        // Each step is null-checked and cleared, so this does nothing if PlaybackReleaseTask or
        // PlaybackCleanupTask already ran.
        player = AlarmSoundHolder.mediaPlayer;
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            AlarmSoundHolder.mediaPlayer = null;
        }
        wakeLock = AlarmSoundHolder.wakeLock;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            AlarmSoundHolder.wakeLock = null;
        }
        handler = AlarmSoundHolder.handler;
        if (handler != null) {
            handler.removeCallbacks(AlarmSoundHolder.cleanupTask);
            AlarmSoundHolder.handler = null;
        }
        // False reports the error as unhandled, so MediaPlayer goes on to call its
        // OnCompletionListener if one is set.
        return false;
    }
}
