/*
 * Handles the buttons of the exact-alarm dialog. Type 0 treats the source as a checkbox and saves
 * a blocked flag when it is checked. Any other type treats the source as the schedule list
 * activity and opens the system exact-alarm settings screen.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import android.view.KeyEvent
import android.widget.CheckBox
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.view.ScheduleListActivity

class DialogClickListener3(
    private val source: KeyEvent.Callback,
    private val type: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // This cast throws if the source is not a CheckBox, so each type must be paired
                // with the matching source.
                val checkBox = source as CheckBox
                if (checkBox.isChecked) {
                    SettingUtil.saveBoolean("request_exact_alarm_blocked", true)
                }
            }
            else -> {
                val activity = source as ScheduleListActivity
                activity.startActivity(Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"))
            }
        }
    }
}
