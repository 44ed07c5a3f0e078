/*
 * Hides the schedule list's loading state. Only if the value is a stored schedule badge id does it
 * update the schedule badge count and then delete that id.
 */
package app.market

import app.support2.AppUtils

internal class ScheduleAction(
        private val owner: SchedulePresenter,
        private val value: String
) : () -> Unit {

    override fun invoke() {
        owner.scheduleListView.hideLoading()
        if (!AppUtils.hasBadgeId("schedule", value)) {
            return
        }
        AppUtils.updateBadgeCount("schedule")
        AppUtils.deleteBadgeId("schedule", value)
    }
}
