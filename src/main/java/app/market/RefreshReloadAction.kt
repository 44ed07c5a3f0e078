package app.market

/**
 * Retry action that only asks the view to reload its list.
 */
class RefreshReloadAction(val presenter: ScheduleDetailPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.refreshList()
    }
}
