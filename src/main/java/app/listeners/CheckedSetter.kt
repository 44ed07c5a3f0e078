package app.listeners

import com.quanefen.sight.view.VentureSummaryActivity

/**
 * Applies [checked] to the activity's notification switch, if present.
 */
class CheckedSetter(private val activity: VentureSummaryActivity, private val checked: Boolean?) : () -> Unit {
    override fun invoke() {
        // With no switch, checked is never read; otherwise a null value throws.
        activity.notificationSwitch?.isChecked = checked!!
    }
}
