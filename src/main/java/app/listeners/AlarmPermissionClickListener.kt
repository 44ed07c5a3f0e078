/*
 * Dialog button handler that opens the system screen for allowing exact alarm scheduling. It does
 * this whichever dialog button was pressed.
 */
package app.listeners

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import com.quanefen.sight.view.EorzeaAlarmActivity

class AlarmPermissionClickListener(
    val activity: EorzeaAlarmActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val defaultFlag4 = EorzeaAlarmActivity.DEFAULT_FLAG4
        // This settings action exists from Android 12 (API 31).
        val intent = Intent(
            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
        )
        activity.startActivity(intent)
    }
}
