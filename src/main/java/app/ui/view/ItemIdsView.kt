/*
 * Receives two Int id lists: all the ids, and the selected ones.
 */
package app.ui.view

interface ItemIdsView : PurchaseView {
    fun onShowIds(ids: List<Int>)
    fun onShowSelectedIds(ids: List<Int>)
}
