/*
 * The bulk item screen. It has confirm, check and reload hooks for single and bulk modes, a
 * separate checked/total counter for each, and sale times as nullable strings with an error flag.
 * The caller reads isEnabled rather than having it pushed.
 */
package app.ui.view

import app.image.ScheduleCallback

interface ItemBulkView : PurchaseView {
    fun onConfirm()
    fun onConfirmBulk()
    fun onShowSale(lastUpdated: String?, updated: String?, updatedDate: String?, hasError: Boolean)
    fun onCheck()
    fun onShowList(list: java.util.ArrayList<Any?>, args: Boolean)
    fun isEnabled(): Boolean
    fun onCheckBulk()
    fun onReload()
    fun onSetCount(checkedCount: Int, totalCount: Int)
    fun onShowError(error: Throwable, callback: ScheduleCallback)
    fun onSetLoading(isLoading: Boolean)
    fun onClose()
    fun onClickMenu()
    fun onSetBulkCount(checkedCount: Int, totalCount: Int)
    fun onShowBulkTotal(total: Int)
}
