/*
 * Declares the chat room list's callbacks: opening a home by fcid or a free company room by rid,
 * starting observation of the view model and free company list, the refresh spinner, and room menu
 * results. Error calls carry back the room, its menu and the item id.
 */
package app.ui.view

import app.chat.data.ChatRoomEntry
import app.enums.ChatRoomStatus
import app.ui2.ChatRoomMenu

/** The chat room list as its presenter (app.market.ChatRoomAdapter) drives it. */
interface RefreshView {
    fun onHome(fcid: String)
    fun openFcChatRoom(rid: String, fcName: String, fcMasterId: String)
    fun observeViewModel()
    fun observeFcList()
    fun setRefreshing(isShow: Boolean)
    fun onLoadError(error: Throwable, chatRoomData: ChatRoomEntry, push: Boolean, chatRoomMenu: ChatRoomMenu, itemID: Int)
    fun onChatRoomStatusError(error: Throwable, chatRoomData: ChatRoomEntry, status: ChatRoomStatus, chatRoomMenu: ChatRoomMenu, itemId: Int)
    fun onNotificationMenuItem(roomData: ChatRoomEntry?, chatRoomMenu: ChatRoomMenu, menuId: Int)
    fun onChatRoomMenuAction(roomData: ChatRoomEntry?, chatRoomMenu: ChatRoomMenu, menuId: Int)
}
