/*
 * Declares only the screen's callbacks; as a PurchaseView it is one of the presenter-driven views,
 * and the implementing screen decides what each call shows.
 */
package app.ui.view

import app.chat.data.FirestoreChatRoomData

/** The group chat settings screen as ChatGroupSettingsPresenter drives it. */
interface ChatGroupSettingsView : PurchaseView {
    fun onRoomLoaded(data: FirestoreChatRoomData)
    fun showCharacterIcon(cid: String)
    fun showSelectedIcon(iconNo: Int)
    fun updateFooter()
    fun loadCharacters(cids: List<String>)
    fun onRoomAdded(rid: String)
    fun closeScreen()
    fun showContent()
    fun setLoadingOverlayVisible(visible: Boolean)
}
