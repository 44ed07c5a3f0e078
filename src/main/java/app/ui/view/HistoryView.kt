/*
 * A paged history screen. A list arrives tagged with its page number, and a page number can also
 * be shown on its own.
 */
package app.ui.view

interface HistoryView : PurchaseView {
    fun onShowList(page: Int, list: List<Any?>)
    fun onShowPage(page: Int)
}
