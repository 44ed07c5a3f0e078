package ui

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.dto.AddressBookCharacterDto
import app.listeners.AddressBookBase
import app.ui2.CharacterPopupMenu

/** An item of a member's menu was chosen: the screen adds or removes the favourite or block, or copies the name. */
class MemberMenuAction(
    private val kind: Int,
    private val character: AddressBookCharacterDto,
    private val screen: AddressBookBase,
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        CharacterPopupMenu.CharacterMenuDispatcher.dispatchAction(item.itemId, character, screen)
        return true
    }
}
