/*
 * Handles the alarm row's popup menu. Edit hands the alarm back to the activity. Delete cancels
 * any pending schedule, removes the alarm's tasks from the database, reloads the task list and
 * shows a snackbar.
 */
package app.listeners

import android.view.MenuItem
import android.widget.PopupMenu
import app.alarm.AlarmScheduler
import app.dto.EorzeaAlarm
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.view.EorzeaAlarmActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import database.SightDatabaseProvider

internal class AlarmMenuClickListener(private val activity: EorzeaAlarmActivity, private val alarm: EorzeaAlarm) :
	PopupMenu.OnMenuItemClickListener {
	override fun onMenuItemClick(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.edit_alarm -> {
				activity.onAlarmClick(alarm)
				return true
			}
			R.id.delete_alarm -> {
				val viewModel = activity.viewModel
				// Only alarms whose reserve time is still in the future have a schedule left to
				// cancel.
				if (alarm.reserveTime > System.currentTimeMillis()) {
					AlarmScheduler.cancelAlarm(alarm.aid)
				}
				val database = SightDatabaseProvider.getInstance().getDatabase()
				database.characterDao().removeTasks(alarm.aid)
				viewModel.loadTasks()
				activity.showSnackbar(ResourceUtil.getString(activity, "snackbar_alarm_delete", null))
				return true
			}
			else -> return false
		}
	}
}
