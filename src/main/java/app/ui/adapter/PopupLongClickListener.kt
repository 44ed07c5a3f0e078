/*
 * Handles long presses from several screens, with type deciding how host and payload are cast and
 * which popup is shown. Types 0 and 3, and any unlisted value, show a copy menu holding a member
 * name, a leader name or free text. Type 1 shows a character menu for a schedule member. Type 2
 * only attaches a click handler to an already built schedule menu and shows it.
 */
package app.ui.adapter

import android.view.View
import app.character.ScheduleConfig
import app.character.ScheduleMenuItemClickListener
import app.listeners.CallbackDispatcher
import app.model.FreeCompanyMember
import app.model.FreeCompanyProfile
import app.ui.FellowshipDetailFragment
import app.ui2.CharacterPopupMenu
import app.ui2.FellowshipMenu
import app.ui2.ScheduleListPopupMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class PopupLongClickListener(val type: Int, val host: Any, val payload: Any) : View.OnLongClickListener {
    override
    fun onLongClick(view: View?): Boolean {
        // Only branches 1 and 2 return true. The copy-menu branches show their menu and then reach
        // the final return false.
        when (this.type) {
            0 -> {
                // This bare cast smart-casts host for the following lines and throws
                // ClassCastException if host has another type.
                host as FellowshipMembersAdapter

                val menu = FellowshipMenu(host.context, view)
                menu.bindCopyEntry(FellowshipMenu.CopyEntry(R.string.command_common_copy_name, (payload as FreeCompanyMember).name))
                menu.show()
            }
            1 -> {
                val item = host as ScheduleMemberAdapter.ScheduleMemberItem
                val adapter = payload as ScheduleMemberListAdapter
                val member = item.member

                // No menu for the user's own character
                if (member.cid == adapter.myCharacter.contentId) return true

                // This branch requires a non-null view and throws NullPointerException otherwise,
                // while the other menus accept a nullable view.
                val menu = CharacterPopupMenu(adapter.context, view!!)
                menu.bindCharacter(member)
                menu.setOnMenuItemClickListener(CallbackDispatcher(11, adapter, item))
                menu.show()
                return true
            }
            2 -> {
                val menu = host as ScheduleListPopupMenu
                val config = payload as ScheduleConfig

                menu.setOnMenuItemClickListener(ScheduleMenuItemClickListener(config))
                menu.show()
                return true
            }
            3 -> {
                val fragment = host as FellowshipDetailFragment
                val profile = payload as FreeCompanyProfile

                val menu = FellowshipMenu(fragment.context, view)
                menu.bindCopyEntry(FellowshipMenu.CopyEntry(R.string.command_common_copy_name, profile.leaderCharacterName))
                menu.show()
            }
            else -> {
                val fragment = host as FellowshipDetailFragment
                val text = payload as String

                val menu = FellowshipMenu(fragment.context, view)
                menu.bindCopyEntry(FellowshipMenu.CopyEntry(R.string.command_common_copy_text, text))
                menu.show()
            }
        }
        // The long press is reported as not consumed, even though a copy menu was shown.
        return false
    }

}
