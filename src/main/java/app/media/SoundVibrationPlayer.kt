/*
 * Plays preloaded notification sounds through a single-stream SoundPool, then vibrates when the
 * ringer isn't silent and the vibration setting is 1. Sounds must be registered with loadSound
 * first; an unknown id plays nothing but can still vibrate.
 */
package app.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import android.os.Vibrator
import app.compat.AndroidApiWrappers
import app.notification.NotificationChannelsHelper
import com.quanefen.sight.common.util.SettingUtil

class SoundVibrationPlayer(
    val context: Context,
    val vibrator: Vibrator,
    val audioManager: AudioManager,
) {
    /**
     * A 0–1 ratio taken once at construction, for example 5 of 7 gives about 0.71. Later volume
     * changes are not picked up.
     */
    private val volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) /
            audioManager
                .getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
                .toFloat()
    var soundPool: SoundPool? = with(AudioAttributes.Builder()) {
        setUsage(AudioAttributes.USAGE_NOTIFICATION)
        setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        SoundPool.Builder().setAudioAttributes(this.build()).setMaxStreams(1).build()
    }
    private var soundIds: HashMap<Int, Int> = HashMap()


    fun loadSound(soundId: Int) {
        soundPool?.let {
            // Maps the caller's resource id to the pool's sample id; loading the same resource
            // again replaces the mapping.
            soundIds.put(soundId, it.load(context, soundId, 1))
        }
    }

    fun playWithVibration(soundId: Int) {
        val id = soundIds[soundId]
        soundPool?.let {
            if (id != null) {
                it.play(id, volume, volume, 0, 0, 1f)
            }
        }
        if (audioManager.ringerMode != AudioManager.RINGER_MODE_SILENT) {
            val vibrationType = SettingUtil.initVibratorSetting(vibrator.hasVibrator())
            if (vibrationType != 1) {
                /*None*/
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelsHelper.vibrate(vibrator, AndroidApiWrappers.createOneShotVibration())
            } else {
                // Before API 26, the duration overload vibrates for 300 ms.
                @Suppress("DEPRECATION")
                vibrator.vibrate(300)
            }
        }
    }
}
