/*
 * Routes clicks on the alarm settings screen by tag. Tag 0 switches the time base to "lt", and tag
 * 1 opens the sound picker with the current alarm's sound as its default. Any other tag closes the
 * screen without saving. The picker is started through the host's result launcher, so the chosen
 * sound is handled wherever that launcher was registered.
 */
package app.listeners

import android.content.Intent
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.quanefen.sight.view.EorzeaAlarmSoundSelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class EorzeaAlarmClickListener2(
    val host: EorzeaAlarmSettingActivity,
    val tag: Int,
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (tag) {
            0 -> {
                val host = host
                host.applyTimeBaseSelection("lt")
            }
            1 -> {
                val host = host
                // The !! throws if no alarm is loaded, so tag 1 requires a current alarm.
                val alarm = host.viewModel.alarmCurrent!!
                val sound = alarm.sound
                val intent = Intent(host, EorzeaAlarmSoundSelectActivity::class.java)
                intent.putExtra("DEFAULT_SOUND", sound)
                // If the launcher is null, no activity starts, but the slide transition is still
                // applied.
                host.activityResultLauncher?.launch(intent)
                host.overrideBackTransition(R.anim.slide_from_right)
            }
            else -> {
                // Any tag other than 0 and 1 (the discard dialog) leaves without the unsaved-changes
                // check.
                host.finishWithoutSaving()
            }
        }
    }
}
