package app.market

import app.image.ScheduleCallback

/**
 * Retry choice of the fellowship list's error dialog: loads the list again with the same
 * needsRefresh.
 */
class FellowshipRetryListener(private val presenter: FellowshipPresenter, private val needsRefresh: Boolean) : ScheduleCallback {

    override fun onReset() {
        presenter.loadFellowships(needsRefresh)
    }

    override fun onClose() {}

    override fun onDismiss() {}
}
