/*
 * The chat room list screen. It has refresh and delete hooks and a per-room menu. Its error and
 * delete reports carry the room (nullable), a status or a leave flag, the menu (nullable) and the
 * row index.
 */
package app.ui.view

import app.chat.data.ChatRoomEntry
import app.enums.ChatRoomStatus
import app.ui2.ChatRoomMenu

interface ChatRoomListView : PurchaseView {
    fun onShowMenu(roomEntry: ChatRoomEntry, menu: ChatRoomMenu, index: Int)
    fun onSetRefreshing(isRefreshing: Boolean)
    fun onRefresh()
    fun onDelete()
    fun onShowError(exception: Throwable, room: ChatRoomEntry?, status: ChatRoomStatus, menu: ChatRoomMenu?, index: Int)
    fun onShowLeaveError(exception: Throwable, room: ChatRoomEntry?, isLeave: Boolean, menu: ChatRoomMenu?, index: Int)
    fun onShowDelete(room: ChatRoomEntry?, menu: ChatRoomMenu?, index: Int)
}
