/*
 * Schedule callback that refreshes the world on reset and on dismiss, using the server name,
 * animation flag and cache flag fixed at construction. Refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ReloadCallbacks(
        private val owner: PendingRequestState?,
        private val serverName: String?,
        private val startAnimation: Boolean,
        private val useCache: Boolean
) : ScheduleCallback {
    override fun onReset() {
        owner!!.refreshWorld(serverName!!, startAnimation, useCache)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        owner!!.refreshWorld(serverName!!, startAnimation, useCache)
    }
}
