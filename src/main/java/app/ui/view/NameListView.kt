/*
 * Receives a list of names to show, and can clear them again.
 */
package app.ui.view

interface NameListView : PurchaseView {
    fun onShowNames(names: List<String>)
    fun onClear()
}
