package app.market

import app.image.ScheduleCallback

/**
 * Refreshes the host on reset or dismiss. A null target throws.
 */
class RefreshCallbacks(private val target: ActivityHost?) : ScheduleCallback {
    override fun onReset() {
        target!!.refresh()
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        target!!.refresh()
    }
}
