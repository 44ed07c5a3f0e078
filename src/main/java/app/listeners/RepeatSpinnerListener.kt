/*
 * Spinner selection sets the repeat rule's loop count and refreshes the screen's repeat views.
 */
package app.listeners

import android.view.View
import android.widget.AdapterView
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

class RepeatSpinnerListener(val activity: ScheduleRepeatSettingsActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val repeat = this.activity.repeatSettings
        // Positions start at 0, so position 0 gives loop 1 and hides the cycle view, which shows
        // only from loop 2; a null settings or rule stores nothing and also hides it.
        repeat?.rule?.loop = position + 1

        val cycleView = this.activity.repeatCycleView
        if (cycleView != null) {
            val loop = repeat?.rule?.loop
            cycleView.visibility = if (loop != null && loop > 1) View.VISIBLE else View.GONE
        }

        this.activity.updateRepeatCycleViews()
        this.activity.refreshRepeatState()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
