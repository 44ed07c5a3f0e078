/*
 * Hides the schedule settings loading overlay when invoked.
 */
package app.market

internal class RefreshAction3(
        private val owner: ScheduleInvitePresenter
) : () -> Unit {

    override fun invoke() {
        owner.scheduleSettingsView.setLoadingOverlayVisible(false)
    }
}
