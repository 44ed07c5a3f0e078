/*
 * Adds one onLoad call, which takes no arguments, to PurchaseView.
 */
package app.ui.view

interface RefreshableView : PurchaseView {
    fun onLoad()
}
