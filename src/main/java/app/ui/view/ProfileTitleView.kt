/*
 * Shows a room, a nullable title, member names, a count and a message, and has update and close
 * hooks.
 */
package app.ui.view

import app.chat.data.FirestoreChatRoomData

interface ProfileTitleView : PurchaseView {
    fun onShowRoom(room: FirestoreChatRoomData)
    fun onShowTitle(title: String?)
    fun onUpdate()
    fun onClose()
    fun onShowNames(names: List<String>)
    fun onShowCount(count: Int)
    fun onShowMessage(message: String)
}
