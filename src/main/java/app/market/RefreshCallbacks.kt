/*
 * Schedule callback that fetches retainers again on reset and on dismiss; refresh does nothing,
 * and a null target throws.
 */
package app.market

import app.image.ScheduleCallback

class RefreshCallbacks(private val target: RetainerMarketPresenter?) : ScheduleCallback {
    override fun onReset() {
        target!!.fetchRetainers()
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        target!!.fetchRetainers()
    }
}
