/*
 * When invoked, only marks the venture summary activity as needing a refresh and loads nothing
 * itself.
 */
package app.listeners

import com.quanefen.sight.view.VentureSummaryActivity

class VentureSummaryFlagSetter(
    private val activity: VentureSummaryActivity,
) : () -> Unit {
    override fun invoke() {
        activity.refreshRequested = true
    }
}
