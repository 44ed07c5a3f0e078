/*
 * Receives the selectable items as one untyped ArrayList whose elements may be null.
 */
package app.ui.view

interface ItemListSelectView : PurchaseView {
    fun onShowItems(items: java.util.ArrayList<Any?>)
}
