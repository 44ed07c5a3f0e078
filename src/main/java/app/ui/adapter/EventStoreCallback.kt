package app.ui.adapter

import android.view.MenuItem

import app.chat.data.ChatRoomEntry
import app.ui2.ChatRoomMenu

/**
 * The chat room list's menu click: target, secondary and tertiary are the adapter, the room entry
 * and the menu; other types throw ClassCastException.
 */
class EventStoreCallback(
    val target: Any?,
    val secondary: Any?,
    val tertiary: Any?
) : androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val adapter = target as ChatRoomListAdapter
        val entry = secondary as ChatRoomEntry
        val isMuted = tertiary as ChatRoomMenu

        // item must be non-null. Returning true marks the click as handled.
        adapter.handleMenuAction(item!!, entry, isMuted)
        return true
    }
}
