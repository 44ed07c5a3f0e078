/*
 * Schedule callback for retainer storage: reset reloads bag data and hides the refresh indicator,
 * dismiss reloads all data, and refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class DialogStateListener(private val owner: RetainerStoragePresenter) : ScheduleCallback {
    override fun onReset() {
        owner.fetchBagData()
        owner.view.hideRefreshIndicator()
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        owner.loadData()
    }
}
