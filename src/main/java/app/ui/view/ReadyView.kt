/*
 * Adds a single onReady callback on top of PurchaseView.
 */
package app.ui.view

interface ReadyView : PurchaseView {
    fun onReady()
}
