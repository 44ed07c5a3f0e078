/*
 * Retry callback: reset and dismiss both resubmit the owner's merge with the same callback, and
 * refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ItemMergeRetryCallback(
    private val owner: ItemMergePresenter,
    private val callback: (() -> Unit)?) : ScheduleCallback {
    override fun onReset() {
        owner.submitMerge(callback)
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        owner.submitMerge(callback)
    }
}
