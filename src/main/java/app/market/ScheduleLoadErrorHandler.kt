package app.market

/**
 * The schedule to edit could not be loaded. The provider's preset error dialog tells the user; the
 * settings screen only takes its loading overlay down.
 */
class ScheduleLoadErrorHandler(private val presenter: ScheduleInvitePresenter) : (Exception) -> Unit {
    override fun invoke(error: Exception) {
        presenter.scheduleSettingsView.setLoadingOverlayVisible(false)
    }
}
