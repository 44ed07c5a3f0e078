package app.audio.playback

import android.media.MediaPlayer
import android.os.Handler
import android.os.PowerManager

/**
 * Holds the ringing alarm's player, its wake lock and the handler with the task that ends the sound,
 * so that the stop actions and the playback tasks release the same objects.
 */
object AlarmSoundHolder {
    @JvmField
    var mediaPlayer: MediaPlayer? = null

    @JvmField
    var wakeLock: PowerManager.WakeLock? = null

    @JvmField
    var handler: Handler? = null

    @JvmField
    var cleanupTask: Runnable? = null
}
