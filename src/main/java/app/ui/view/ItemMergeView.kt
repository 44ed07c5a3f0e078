package app.ui.view

import app.market.BulkMergeAction
import app.market.ReportErrorAction

interface ItemMergeView : PurchaseView {
    fun onLoadMerge()
    fun onSetLoading(isLoading: Boolean)
    fun onShowMerge(action: BulkMergeAction)
    fun onReportError(action: ReportErrorAction)
    fun onShowEmpty()
    fun onMergeStart()
    /**
     * index comes with no bounds; implementers must ignore or reject indexes outside their list.
     */
    fun onSetItemChecked(index: Int, checked: Boolean)
    fun onMergeFinish()
    fun onClose()
}
