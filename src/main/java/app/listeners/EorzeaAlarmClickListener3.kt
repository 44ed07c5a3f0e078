/*
 * Handles the two buttons of the alarm screen, chosen by the action passed at construction. Action
 * 0 cancels each active task in the filtered list. Any other value cancels pending alarms, deletes
 * the current character's rows and reloads. Both paths reload the view model's tasks and then show
 * a snackbar.
 */
package app.listeners

import android.view.View
import app.alarm.AlarmScheduler
import app.home.TaskViewModel
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.view.EorzeaAlarmActivity
import database.SightDatabaseProvider

/**
 * 艾欧泽亚闹钟界面按钮监听器
 */
class EorzeaAlarmClickListener3(private val activity: EorzeaAlarmActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val taskViewModel = activity.viewModel
        when (action) {
            // Inactive alarms are skipped. For example, with 3 active alarms out of 5,
            // disableCount ends at 3, and that count is inserted into the snackbar text.
            0 -> {
                var disableCount = 0
                for (alarm in taskViewModel.getFilteredTasks()) {
                    if (!alarm.active) {
                        continue
                    }

                    taskViewModel.cancelTask(alarm)
                    disableCount++
                }
                // If nothing was active, no reload and no snackbar happen.
                if (disableCount == 0) {
                    return
                }
                taskViewModel.loadTasks()
                activity.showSnackbar(
                    ResourceHelper.resolveString(
                        activity,
                        "snackbar_alarm_disable_all",
                        listOf(disableCount.toString())
                    )
                )
            }
            else -> {
                // Only alarms whose reserveTime is still in the future are cancelled. A null task
                // list skips this loop entirely.
                taskViewModel.tasks.value?.forEach { alarm ->
                    if (alarm.reserveTime > System.currentTimeMillis()) {
                        AlarmScheduler()
                        AlarmScheduler.cancelAlarm(alarm.aid)
                    }
                }

                val databaseProvider = SightDatabaseProvider.getInstance()
                // Without a current character id, nothing is deleted, but the reload and the
                // snackbar still run.
                if (SightApplication.getMyCharacterId() != null) {
                    val dao = databaseProvider.getDatabase().characterDao()
                    dao.deleteByCid(SightApplication.getMyCharacterId()!!)
                }

                taskViewModel.loadTasks()
                activity.showSnackbar(
                    ResourceHelper.resolveString(
                        activity,
                        "snackbar_alarm_delete",
                        null
                    )
                )
            }
        }
    }
}
