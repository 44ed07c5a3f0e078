/*
 * Handles a long press on a chat room row by giving the menu one of three item-click handlers,
 * chosen by type, and then showing it.
 */
package app.ui.adapter

import android.view.View
import app.chat.data.ChatRoomEntry
import app.callback.ActionDispatcher
import app.ui2.ChatRoomMenu

class ActionLongClickListener3(
    val type: Int,
    val menu: ChatRoomMenu,
    val entry: ChatRoomEntry,
    val adapter: ChatRoomListAdapter
) : View.OnLongClickListener {
    override
    fun onLongClick(view: View?): Boolean {
        // Every branch returns true, so the long press is always consumed. Type 0 and type 1 each
        // pick their own handler, and any other value uses the else handler.
        when (this.type) {
            0 -> {
                menu.setOnMenuItemClickListener(ActionDispatcher(2, adapter, entry, menu))
                menu.show()
                return true
            }
            1 -> {
                menu.setOnMenuItemClickListener(EventStoreCallback(adapter, entry, menu))
                menu.show()
                return true
            }
            else -> {
                menu.setOnMenuItemClickListener(MenuItemClickListener(0, menu, entry, adapter))
                menu.show()
                return true
            }
        }
    }
}
