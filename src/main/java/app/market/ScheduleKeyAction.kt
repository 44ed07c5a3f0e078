/*
 * Hides the loading overlay, then, only if the key is still a stored schedule badge id, updates
 * the schedule badge count and removes that id.
 */
package app.market

import app.support2.AppUtils

class ScheduleKeyAction(
        val owner: ScheduleDetailPresenter,
        val key: String
) : Function0<Unit> {
    override fun invoke() {
        owner.view.setLoadingOverlayVisible(false)
        if (!AppUtils.hasBadgeId("schedule", key)) {
            return
        }
        AppUtils.updateBadgeCount("schedule")
        AppUtils.deleteBadgeId("schedule", key)
    }
}
