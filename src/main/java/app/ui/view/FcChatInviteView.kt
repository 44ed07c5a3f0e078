/*
 * An invite screen that receives a list of names and opens through toOpen.
 */
package app.ui.view

interface FcChatInviteView : PurchaseView {
    fun onShowNames(names: List<String>)
    fun toOpen()
}
