/*
 * The chat room screen: it shows an item or the room info, and ticks or closes.
 */
package app.ui.view

import app.model.ChatRoomInfo
import app.model4.ChatRoomItem

interface ChatRoomView : PurchaseView {
    fun onShowItem(item: ChatRoomItem)
    fun onShowInfo(info: ChatRoomInfo)
    fun onTick()
    fun onClose()
}
