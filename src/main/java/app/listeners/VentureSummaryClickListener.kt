/*
 * Click handler for the venture summary: action 0 sends the notification switch state to the
 * summary helper with two state callbacks, any other action shows a keyed announcement and
 * animates its view.
 */
package app.listeners

import android.view.View
import app.image.AnimationUtils2
import com.quanefen.sight.view.VentureSummaryActivity

internal class VentureSummaryClickListener(
    private val activity: VentureSummaryActivity,
    private val action: Int
) : View.OnClickListener {
    public override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Stops without effect when the switch is absent; retainerId must be non-null
                // below.
                val checked = activity.notificationSwitch?.isChecked ?: return
                activity.summaryHelper
                    ?.restoreRetainerVenture(
                        activity.retainerId!!,
                        checked,
                        CheckedSetter(activity, checked),
                        VentureSummaryToggleAction(activity, checked)
                    )
            }

            else -> {
                activity.showAnnounceByKey("Venture_Complete_Ng_Bag", null)
                AnimationUtils2.animateView(activity, activity.announceView, 0)
            }
        }
    }
}
