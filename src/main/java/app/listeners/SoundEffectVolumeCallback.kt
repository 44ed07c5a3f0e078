/*
 * Acts as a value holder whose getter plays the login bonus sound effect instead of returning
 * stored data. It reads the saved sound key, resolves it to a resource through the SE settings
 * view model, and plays it with vibration through the host's player. Every path returns 0, and
 * setValue and clear do nothing.
 */
package app.listeners

import app.chat.serial.CoroutineTask
import app.home.SeSettingsViewModel
import app.media.SoundVibrationPlayer
import com.quanefen.sight.common.util.SettingUtil

class SoundEffectVolumeCallback(
    val host: LoginBonusActivity
) : CoroutineTask.ValueHolder<Int> {

    override fun setValue(value: Int) {
        // intentional no-op
    }

    override fun getValue(): Int {
        val pref = SettingUtil.getStringOrDefault("sound_effect_login_bonus", "")!!
        // An empty stored value skips the lookup and plays no sound.
        val soundResId: Int? = if (pref.isEmpty()) {
            null
        } else {
            val seVm: SeSettingsViewModel = host.seViewModel
            // A key that matches no option gives null, so the method returns without playing
            // anything.
            seVm.findSeOption(pref)?.resource
        }
        if (soundResId == null) {
            return 0
        }
        // Without a player, the method returns 0 silently, even when a sound resource was found.
        val player = host.soundPlayer ?: return 0
        player.playWithVibration(soundResId)
        return 0
    }

    override fun clear() = Unit
}
