/*
 * Re-enables the schedule list and loads its next page when the schedule is reset or dismissed;
 * refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ShowRetryCallback(
        val presenter: SchedulePresenter
) : ScheduleCallback {
    override fun onReset() {
        restoreAdapter()
    }

    override fun onRefresh() {}

    override fun onDismiss() {
        restoreAdapter()
    }

    /**
     * Shared by reset and dismiss so both take the same two steps in the same order.
     */
    private fun restoreAdapter() {
        presenter.scheduleListView.setListEnabled(true)
        presenter.loadNextPage()
    }
}
