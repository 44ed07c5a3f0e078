/*
 * The merge screen. It shows the mergeable count with an empty flag and the success, cancel and
 * finish outcomes. Its dialogs are an error with an optional retry, a keyed message, and retry or
 * report dialogs built from action objects.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.market.BulkMergeAction
import app.market.ReportErrorAction

interface ItemMergeView : PurchaseView {
    fun showErrorDialog(t: Throwable, retryCallback: ScheduleCallback?)
    fun showMessageDialog(key: String, callback: ScheduleCallback?)
    fun showLoading()
    fun showMergeableCount(count: Int, empty: Boolean)
    fun onMergeSuccess()
    fun showRetryDialog(action: BulkMergeAction)
    fun showReportDialog(action: ReportErrorAction)
    fun onRefreshRequested()
    fun onMergeCancelled()
    fun onMergeFinished()
}
