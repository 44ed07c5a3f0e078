/*
 * Sets the activity's notification switch to the opposite of the captured checked value, skipping
 * a null switch.
 */
package app.listeners

import com.quanefen.sight.view.VentureSummaryActivity

class VentureSummaryToggleAction(
    val activity: VentureSummaryActivity,
    val checked: Boolean?
) : Function0<Unit> {

    override fun invoke() {
        val switch = activity.notificationSwitch
        if (switch != null) {
            switch.setChecked(!checked!!)
        }
    }
}
