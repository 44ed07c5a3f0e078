/*
 * Reloads the handler's venture summary for the stored tag and action on reset or dismiss, while
 * refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class RetryCallback4(
    val handler: FellowshipOwner,
    val tag: String,
    val action: () -> Unit
) : ScheduleCallback {
    override fun onReset() {
        handler.loadVentureSummary(tag, action, null)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        handler.loadVentureSummary(tag, action, null)
    }
}
