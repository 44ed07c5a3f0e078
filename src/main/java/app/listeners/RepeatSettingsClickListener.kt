package app.listeners

import android.view.View
import com.quanefen.sight.view.ScheduleRepeatSettingsActivity

/**
 * Click listener for the repeat settings screen.
 * @param action
 * 0: click the daily radio button
 * 1: set repeat type 2
 * 2: set repeat type 3
 * otherwise: open the repeat count spinner
 */
class RepeatSettingsClickListener(val activity: ScheduleRepeatSettingsActivity,
                                  val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // performClick runs the radio's own listeners as if the user had tapped it.
                activity.dailyRadio?.performClick()
            }
            1 -> {
                prepareWeeklyCycle()
            }
            2 -> {
                prepareMonthlyCycle()
            } else -> {
                activity.repeatCountSpinner?.performClick()
            }
        }
    }

    private fun prepareWeeklyCycle() {
        val schedule = activity.repeatSettings?.rule
        // With no settings or rule the type stays unchanged, but the views are still updated and
        // refreshed.
        schedule?.cycle = 2
        // Views are updated before the repeat state is refreshed.
        activity.updateRepeatCycleViews()
        activity.refreshRepeatState()
    }

    private fun prepareMonthlyCycle() {
        val schedule = activity.repeatSettings?.rule
        schedule?.cycle = 3
        activity.updateRepeatCycleViews()
        activity.refreshRepeatState()
    }
}
