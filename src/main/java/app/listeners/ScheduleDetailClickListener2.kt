/*
 * Saves a schedule switch toggle, either across a repetition's matching schedules (action 0) or
 * for the single schedule only (other actions), then sets the close switch to the chosen state.
 */
package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleDetailActivity
import comparators.SwitchComparator
import java.util.Arrays

internal class ScheduleDetailClickListener2(private val activity: ScheduleDetailActivity, private val scheduleId: String, private val checked: Boolean, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                activity.viewModel.filter?.let { viewModel ->
                    val comparator = SwitchComparator(1)
                    // Sorts the shared schedules list in place, so the collected sids follow the
                    // comparator's order.
                    viewModel.repetition.schedules.sortWith(comparator)
                    val repeatSids: MutableList<String> = ArrayList<String>()
                    for (schedule in viewModel.repetition.schedules) {
                        // Modes 1 and 2 only take schedules marked as not canceled; mode 3 takes the same sid either way
                        var shouldAdd = false
                        if (schedule.canceled == false) {
                            when (activity.repeatMode) {
                                1 -> shouldAdd = true
                                // Example: with a filter start of 100, non-canceled schedules
                                // starting at 50, 100 and 150 yield the sids of the last two.
                                2 -> shouldAdd =
                                    viewModel.startTime.toLong() <= schedule.startTime.toLong()
                            }
                        }
                        if (!shouldAdd && activity.repeatMode == 3) {
                            shouldAdd = viewModel.sid == schedule.sid
                        }
                        if (shouldAdd) {
                            repeatSids.add(schedule.sid)
                        }
                    }
                    // Nothing is saved when no schedule matched, for example under an unhandled
                    // repeat mode, but the switch still updates.
                    if (!repeatSids.isEmpty()) {
                        activity.presenter?.saveSchedule(viewModel.parentSid, scheduleId, repeatSids, checked)
                    }
                    activity.closeSwitch?.setChecked(checked)
                }
            }

            else -> {
                // The single schedule acts as its own parent and as the only sid.
                activity.presenter?.saveSchedule(scheduleId, scheduleId, Arrays.asList(scheduleId), checked)
                activity.closeSwitch?.setChecked(checked)
            }
        }
    }
}
