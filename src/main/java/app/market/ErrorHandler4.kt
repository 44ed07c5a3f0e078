/*
 * On a failed request, clears the shown schedule and hides the loading overlay.
 */
package app.market

class ErrorHandler4(private val myId: ScheduleInvitePresenter) : (Exception) -> Unit {

    override fun invoke(t: Exception) {
        myId.scheduleSettingsView.bindSchedule(null)
        myId.scheduleSettingsView.setLoadingOverlayVisible(false)
    }
}
