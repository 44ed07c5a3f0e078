/*
 * Handles clicks on the alarm settings screen, with `mode` choosing the action. Mode 0 selects the
 * "et" time base. Mode 1 opens the delete confirmation dialog and attaches a mode 2 listener to
 * it. Mode 2, and any other value, deletes the current alarm's tasks by its aid, returns
 * `RESULT_OK` with a snackbar message, and closes the screen.
 */
package app.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmSettingActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

class EorzeaAlarmClickListener(val activity: EorzeaAlarmSettingActivity, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                activity.applyTimeBaseSelection("et")
            }
            1 -> {
                val resources = GameDataCache.instance

                val messageLine = resources.findDialogByName("Alarm_Delete_Confirm")
                MessageDialog(activity, messageLine, null).apply {
                    // The dialog's `onCancelListener` holds the mode 2 listener, so the deletion
                    // runs only when the dialog invokes it.
                    onCancelListener = EorzeaAlarmClickListener(activity, 2)
                }.show()
            }
            else -> {
                val limit = activity.viewModel
                // `!!` throws if there is no current alarm, before anything is deleted.
                val payload = activity.viewModel.alarmCurrent!!

                val errorMsg = payload.aid
                limit.checkAlarmTime()
                SightDatabaseProvider
                    .getInstance()
                    .getDatabase()
                    .characterDao()
                    .removeTasks(errorMsg)
                val jsonExtractor = Intent()
                // The caller reads the "SNACKBAR_MESSAGE" extra from the result intent.
                jsonExtractor.putExtra("SNACKBAR_MESSAGE", ResourceUtil.getString(activity, "snackbar_alarm_delete", null))
                activity.setResult(Activity.RESULT_OK, jsonExtractor)
                // `overridePendingTransition` comes right after `finish`, so the slide animation
                // applies to this closing screen.
                activity.finish()
                activity.overridePendingTransition(R.anim.hold, R.anim.slide_to_right)
            }
        }
    }
}
