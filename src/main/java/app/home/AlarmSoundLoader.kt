/*
 * Builds six alarm sounds when created, for indices 0 to 5. Index 3, for example, gives id se03,
 * name key select_alarm_se03 and the raw resource alarm_se03.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.chat.data.SoundData
import com.quanefen.sight.R
import java.util.Locale

class AlarmSoundLoader : ViewModel() {

    val alarmSounds = ArrayList<SoundData>()

    init {
        repeat(6) { index ->
            val id = String.format(Locale.US, "se%02d", index)
            val nameRes = String.format(Locale.US, "select_alarm_se%02d", index)
            val enabled = true
            // resource ids are looked up by name: alarm_se00 .. alarm_se05
            val field = R.raw::class.java.getField(String.format(Locale.US, "alarm_se%02d", index))
            val resId = field.getInt(null)
            alarmSounds.add(SoundData(id, nameRes, enabled, enabled, index, resId))
        }
    }
}
