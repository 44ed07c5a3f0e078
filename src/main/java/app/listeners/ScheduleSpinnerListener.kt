/*
 * Recomputes the repeat schedules whenever the spinner reports a selection; position is not read,
 * and losing the selection does nothing.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.view.ScheduleSettingsActivity

class ScheduleSpinnerListener(
    private val activity: ScheduleSettingsActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.updateRepeatSchedules()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
