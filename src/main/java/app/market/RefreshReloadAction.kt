package app.market

/**
 * End of the notification request: only takes the view's loading overlay down.
 */
class RefreshReloadAction(val presenter: ScheduleDetailPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.setLoadingOverlayVisible(false)
    }
}
