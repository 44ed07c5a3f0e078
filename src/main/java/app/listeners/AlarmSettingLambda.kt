/*
 * Sets the alarm minute while keeping its current hours, updating the display before storing the
 * time.
 */
package app.listeners

import com.quanefen.sight.view.EorzeaAlarmSettingActivity

internal class AlarmSettingLambda(private val activity: EorzeaAlarmSettingActivity) : (Int) -> Unit {
    override operator fun invoke(minute: Int) {
        // Requires alarmCurrent to be set; otherwise this throws.
        val hours = activity.viewModel.alarmCurrent!!.hours
        activity.updateTimeDisplay(hours, minute)
        activity.viewModel.setAlarmTime(hours, minute)
    }
}
