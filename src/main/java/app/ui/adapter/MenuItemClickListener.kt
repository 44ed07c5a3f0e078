/*
 * Forwards every popup-menu item click to the owner adapter's handleMenuAction, with the bound
 * room entry and menu, and returns true so the click counts as consumed.
 */
package app.ui.adapter

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.chat.data.ChatRoomEntry
import app.ui2.ChatRoomMenu

class MenuItemClickListener(
    val kind: Int,
    val chatRoomMenu: ChatRoomMenu,
    val chatRoomData: ChatRoomEntry,
    val owner: ChatRoomListAdapter
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        when (kind) {
            0 -> owner.handleMenuAction(menuItem, chatRoomData, chatRoomMenu)
            else -> owner.handleMenuAction(menuItem, chatRoomData, chatRoomMenu)
        }
        return true
    }
}
