package app.ui.view

import app.market.BulkMergeAction
import app.market.ReportErrorAction

interface ItemMergeView : PurchaseView {
    fun showMergeableCount(count: Int, empty: Boolean)
    fun onMergeSuccess()
    fun showRetryDialog(action: BulkMergeAction)
    fun showReportDialog(action: ReportErrorAction)
    fun onRefreshRequested()
    fun onMergeCancelled()
    fun onMergeFinished()
}
