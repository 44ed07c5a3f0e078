/*
 * Handles a dialog click in one of two ways: mode 0 records the exact-alarm opt-out, and any other
 * mode dispatches a schedule choice.
 */
package app.listeners

import android.content.DialogInterface
import android.widget.CheckBox
import app.character.ScheduleConfig
import com.quanefen.sight.common.util.SettingUtil

class DialogClickListener(
    private val target: Any,
    private val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, i: Int) {
        when (mode) {
            0 -> {
                val mButton = target as CheckBox
                // An unchecked box writes nothing, so an earlier true stays saved.
                if (mButton.isChecked) {
                    SettingUtil.saveBoolean("request_exact_alarm_blocked", true)
                }
            }
            else -> {
                val config = target as ScheduleConfig
                val listener = config.listener
                // Values 0 and 1 are list positions; any other value, including the negative
                // button codes, is ignored.
                when (i) {
                    0 -> listener.saveCharacter(config.character)
                    1 -> listener.onScheduleClick(config.schedule)
                }
            }
        }
    }
}
