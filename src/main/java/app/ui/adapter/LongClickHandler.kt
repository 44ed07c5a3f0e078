/*
 * Long-click listener whose kind decides how its three untyped values are cast and used. Kind 0
 * toggles a block-list selection or opens the character, 1 shows a chat room menu, 2 requests a
 * retainer listing menu, and any other value forwards a schedule member long press. What target,
 * owner and item hold changes with kind, and a wrong combination fails with ClassCastException.
 * Every branch returns true, so the long press is always consumed.
 */
package app.ui.adapter

import android.view.View
import app.chat.binding.CharacterViewHolder
import app.chat.data.ChatRoomEntry
import app.dto.AddressBookCharacterDto
import app.model4.MarketListing
import app.ui2.CharacterPopupMenu
import app.ui2.ChatRoomMenu
import app.ui2.RetainerMenu

class LongClickHandler(
    val kind: Int,
    val target: Any?,
    val owner: Any?,
    val item: Any?,
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> {
                val holder = target as CharacterViewHolder
                val adapter = owner as BlockListAdapter
                val character = item as AddressBookCharacterDto
                // A checkbox that is not GONE means selection mode: the press flips it, keeps
                // selectedCharacters in step, then calls onBlockListClose. A GONE checkbox opens
                // the character instead.
                if (holder.checkBox.visibility != View.GONE) {
                    val checkBox = holder.checkBox
                    if (checkBox.isChecked) {
                        checkBox.isChecked = false
                        adapter.selectedCharacters.remove(character)
                    } else {
                        checkBox.isChecked = true
                        adapter.selectedCharacters.add(character)
                    }
                    adapter.listener.onBlockListClose()
                } else {
                    adapter.listener.onCharacterClick(character)
                }
                return true
            }
            1 -> {
                target as ChatRoomMenu
                val entryLabel = item as ChatRoomEntry
                // The menu's item listener is attached anew on each long press, carrying the entry
                // and adapter, before the menu is shown.
                target.setOnMenuItemClickListener(MenuItemClickListener(1, target, entryLabel, owner as ChatRoomListAdapter))
                target.show()
                return true
            }
            2 -> {
                // Here owner holds the listing and item holds the adapter; a null menu or listing
                // skips the request.
                val retainerMenu = target as RetainerMenu?
                val listing = owner as MarketListing?
                val adapter = item as RetainerSelectAdapter
                if (retainerMenu != null) {
                    if (listing != null) {
                        adapter.listener?.onListingMenuRequested(
                            retainerMenu,
                            listing,
                        )
                    }
                }
                return true
            }
            else -> {
                val adapter = target as ScheduleMemberAdapter
                val clickAction = owner as CharacterPopupMenu
                val memberItem = item as ScheduleMemberAdapter.ScheduleMemberItem
                val member = memberItem.member
                adapter.listener.onMemberLongClick(
                    clickAction,
                    member,
                )
                return true
            }
        }
    }
}
