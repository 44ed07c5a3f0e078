/*
 * Reacts to a choice in the block/report/cancel dialog, and only the report entry acts. It builds
 * an intent carrying the schedule and its id and hands it to the fragment's callbacks to launch.
 */
package app.ui

import android.content.DialogInterface
import android.content.Intent
import com.quanefen.sight.view.ReportEditActivity

class ReportDialogClickListener(private val fragment: ScheduleDetailFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            // Index 1 is the report entry of the dialog
            1 -> {
                // Stops quietly if the fragment is detached or has no schedule loaded.
                fragment.activity ?: return
                val schedule = fragment.scheduleData ?: return
                val i = Intent(fragment.context, ReportEditActivity::class.java)
                i.putExtra("ID", schedule.sid)
                i.putExtra("DETAIL_SCHEDULE", schedule)
                fragment.callbacks?.launchIntent(i)
            }
        }
    }

}
