/*
 * Two hooks: onAgree, which takes an Int value, and onReset.
 */
package app.ui.view

interface SearchHistoryView : PurchaseView {
    fun onAgree(value: Int)
    fun onReset()
}
