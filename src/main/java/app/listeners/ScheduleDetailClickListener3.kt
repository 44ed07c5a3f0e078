/*
 * Routes clicks on the schedule detail screen by the action code fixed at construction: 0 toggles
 * notifications through a provider request, 1 syncs the schedule, 2 asks to confirm deletion, 3
 * saves the alarm, and any other code opens settings with true.
 */
package app.listeners

import android.view.View
import app.market.PushStatusHandler
import app.market.RefreshReloadAction
import app.provider.BaseApiProvider
import app.provider.ScheduleProvider
import app.provider.setScheduleNotificationCoroutine
import com.quanefen.sight.view.ScheduleDetailActivity

class ScheduleDetailClickListener3(val activity: ScheduleDetailActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The state read before the toggle is the one sent in the request, and a null
                // switch counts as unchecked.
                val wasChecked = activity.notifySwitch?.isChecked ?: false
                activity.notifySwitch?.isChecked = !wasChecked

                val presenter = activity.presenter
                // Without a presenter the switch still flips, but no request is sent and the
                // loading overlay stays hidden.
                if (presenter != null) {
                    val scheduleId = activity.id
                    activity.setLoadingOverlayVisible(true)
                    ScheduleProvider.getInstance().launchRequest(
                        BaseApiProvider.ApiRequestData(
                            { setScheduleNotificationCoroutine(it, scheduleId, wasChecked) },
                            null,
                            PushStatusHandler(activity, scheduleId),
                            null,
                            RefreshReloadAction(presenter),
                            false,
                            false,
                            null
                        )
                    )
                }
            }
            1 -> {
                val presenter = activity.presenter
                if (presenter != null) {
                    presenter.syncSchedule(activity.id)
                }
            }
            2 -> {
                val event = activity.getDetailViewModel().filter
                // A null filter or sid yields an empty id, which is still passed to confirmDelete.
                val targetScheduleId = event?.sid ?: ""
                activity.confirmDelete(targetScheduleId)
            }
            3 -> activity.saveAlarm()
            else -> activity.openSettings(true)
        }
    }
}
