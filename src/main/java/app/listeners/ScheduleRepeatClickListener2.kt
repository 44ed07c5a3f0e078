/*
 * Handles the two buttons on the repeat settings screen. Mode 0 sets the working repeat cycle to
 * 1. Any other mode throws away the edits and rebuilds the working repeatSettings from
 * originalRule and repeatSchedules, then puts every control back to match. Both paths then call
 * refreshRepeatState, and they call updateRepeatCycleViews before it.
 */
package app.listeners

import android.view.View
import app.model.ScheduleSnapshot
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

class ScheduleRepeatClickListener2(
    val activity: ScheduleRepeatSettingsActivity,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // If repeatSettings or its rule is null, nothing changes, but the views are still
                // refreshed.
                activity.repeatSettings?.rule?.cycle = 1
                activity.updateRepeatCycleViews()
                activity.refreshRepeatState()
            }
            else -> {
                // The new ArrayList gives the working settings their own schedule list, so later
                // edits do not change activity.repeatSchedules.
                val repeatSettings = ScheduleSnapshot.RepeatSchedule(
                    activity.parentSid,
                    ArrayList(activity.repeatSchedules),
                    ScheduleSnapshot.RepeatRule(
                        activity.originalRule?.loop,
                        activity.originalRule?.cycle,
                        activity.originalRule?.week,
                        activity.originalRule?.month,
                        activity.originalRule?.timezone
                    )
                )
                activity.repeatSettings = repeatSettings
                val count = repeatSettings.rule?.loop ?: 0
                // The spinner uses positions from zero. For example, loop 3 selects position 2.
                activity.repeatCountSpinner?.setSelection(count - 1)
                // The cycle row is shown only when the schedule repeats more than once. For
                // example, loop 1 or a missing loop hides it.
                activity.repeatCycleView?.visibility = if (count <= 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                activity.updateRepeatCycleViews()
                // An empty week list gets the current weekday, so at least one day is checked.
                activity.repeatSettings?.rule?.week?.let { weeks ->
                    if (weeks.isEmpty()) {
                        weeks.add(activity.weekdayIndex)
                    }
                }
                // The !! here holds, because repeatSettings and its rule were just given a value.
                activity.weekDaysToggle?.setChecked(activity.repeatSettings!!.rule!!.week)
                // Values 0 and 1 both select day-of-month. A null or other value leaves the radio
                // group as it was.
                when (activity.repeatSettings?.rule?.month) {
                    0, 1 -> activity.dayOfMonthRadio?.let {
                        activity.monthlyRadioGroup?.check(
                            it.id
                        )
                    }
                    2 -> activity.weekOfMonthRadio?.let {
                        activity.monthlyRadioGroup?.check(
                            it.id
                        )
                    }
                    3 -> activity.lastDayOfMonthRadio?.let {
                        activity.monthlyRadioGroup?.check(
                            it.id
                        )
                    }
                    4 -> activity.lastWeekdayOfMonthRadio?.let {
                        activity.monthlyRadioGroup?.check(
                            it.id
                        )
                    }
                }
                // The schedule list is shown only when editing.
                activity.repeatSchedulesView?.visibility = if (activity.isEdit) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                activity.refreshRepeatState()
            }
        }
    }
}
