/*
 * Handles long presses on three kinds of rows. The value of kind decides how target and payload
 * are cast and which menu opens. Fellowship board and recruitment rows get a FellowshipMenu whose
 * copy entries come from the message or post. Other rows get a CharacterPopupMenu whose item
 * clicks go to an ActionDispatcher built with the fragment and the character. The listener keeps
 * no state beyond its three constructor values, so each row needs its own instance.
 */
package app.ui.adapter

import android.view.View
import app.dto.AddressBookCharacterDto
import app.model.EmoteMessage
import app.model.RecruitmentPost
import app.query.ActionDispatcher
import app.ui.ScheduleDetailFragment
import app.ui2.CharacterPopupMenu
import app.ui2.FellowshipMenu
import app.ui2.MenuCopyClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.TextUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

/**
 * kind decides how target and payload are cast: 0 expects FellowshipBbsAdapter with EmoteMessage,
 * 1 FellowshipRecruitingAdapter with RecruitmentPost, and any other value AddressBookCharacterDto with
 * ScheduleDetailFragment. A mismatched pair throws ClassCastException.
 */
class ActionLongClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            0 -> {
                val adapter = target as FellowshipBbsAdapter
                val message = payload as EmoteMessage
                val menuListener = FellowshipMenu(adapter.context, view)
                // Two copy entries are built: the sender name, and the message text with its
                // newlines normalized. Both menu items get matching titles before the click
                // listener is attached.
                val copyEntry1 = FellowshipMenu.CopyEntry(R.string.command_common_copy_name, message.name)
                val copyEntry2 = FellowshipMenu.CopyEntry(R.string.command_common_copy_text, TextUtil.normalizeNewlines(message.text))
                menuListener.copy1Item.setTitle(R.string.command_common_copy_name)
                menuListener.copy2Item.setTitle(R.string.command_common_copy_text)
                menuListener.menuClickListener = MenuCopyClickListener(menuListener, copyEntry1, copyEntry2)
                menuListener.show()
                // Returning false leaves the long press unconsumed by this listener.
                return false
            }
            1 -> {
                val adapter = target as FellowshipRecruitingAdapter
                val post = payload as RecruitmentPost
                val menuListener = FellowshipMenu(adapter.context, view)
                // Only one copy entry, the post name, is bound here, through bindCopyEntry instead
                // of the two explicit titles used for board messages.
                menuListener.bindCopyEntry(FellowshipMenu.CopyEntry(R.string.command_fellowship_copy_name, post.name))
                menuListener.show()
                return false
            }
            else -> {
                val member = target as AddressBookCharacterDto
                val fragment = payload as ScheduleDetailFragment
                val currentStatus = ScheduleDetailFragment.ZERO
                // No popup for the signed-in character itself
                if (member.cid == SightApplication.R.characterId) {
                    // The press is still reported as consumed, even though no menu opens.
                    return true
                }
                val popup = CharacterPopupMenu(fragment.requireContext(), view)
                popup.bindCharacter(member)
                // ActionDispatcher receives code 9 as it stands, together with the fragment and
                // the pressed character.
                popup.setOnMenuItemClickListener(ActionDispatcher(9, fragment, member))
                popup.show()
                return true
            }
        }
    }
}
