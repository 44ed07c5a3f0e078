/*
 * Shows a time picker dialog that starts at hour and minute. When the user picks a time, it stores
 * the time, merges it with the date chosen on the schedule settings screen into that screen's
 * calendar, rewrites the time label and refreshes repeat schedules.
 */
package app.ui2

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.widget.TimePicker
import androidx.fragment.app.DialogFragment
import app.sight.callback.ResultDispatcher
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.view.ScheduleSettingsActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R

open class TimePickerFragment : DialogFragment(), TimePickerDialog.OnTimeSetListener {
    var hour = 0
    var minute = 0
    var hostCallback: HostCallback? = null

    /**
     * The final true selects a 24-hour view.
     */
    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        TimePickerDialog(activity, R.style.App_DialogPicker, this, hour, minute, true)

    final override fun onTimeSet(timePicker: TimePicker, hourOfDay: Int, minute: Int) {
        // Returns without storing anything when the picker view is not on screen.
        if (!timePicker.isShown) return
        hour = hourOfDay
        this.minute = minute
        // hostCallback must be a ResultDispatcher whose target is a ScheduleSettingsActivity; a
        // null or other value makes these casts throw.
        val dispatcher = hostCallback as ResultDispatcher
        val activity = dispatcher.target as ScheduleSettingsActivity
        val picker = activity.datePicker
        if (picker != null) {
            activity.calendar.set(picker.year, picker.month, picker.day, hourOfDay, minute)
            val timeText = activity.timeText
            if (timeText != null) {
                timeText.text =
                    ResourceHelper.resolveTextWithDates(
                        activity,
                        "format_schedule_edit_time",
                        null,
                        listOf(activity.calendar.timeInMillis)
                    )
            }
        }
        // This runs even when the activity has no date picker.
        activity.updateRepeatSchedules()
    }

    interface HostCallback
}
