/*
 * Handles long presses for two kinds of owner, chosen by `kind`. Kind 0 treats the owner as a chat
 * message row: it snapshots the holder's flags, sender, message type and shown text into a
 * `MessageMenuStatus`, attaches callbacks that wrap the holder, and passes it to
 * `listRowListener.onMenuAction` anchored at the row layout. Any other kind treats the owner as a
 * `FellowshipRecruitingFragment` and pops a menu with one entry that copies the recruiter's name.
 * If the owner does not match `kind`, the cast throws `ClassCastException`.
 */
package app.character

import android.view.View
import app.chat.MessageType
import app.ui.FellowshipRecruitingFragment
import app.ui2.FellowshipMenu
import app.ui2.MessageMenu
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class ViewLongClickListener(
    val owner: Any,
    val kind: Int,
) : View.OnLongClickListener {
    /**
     * Returns true for chat rows, consuming the long press, and false after showing the fellowship
     * menu.
     */
    override fun onLongClick(view: View): Boolean =
        when (kind) {
            0 -> {
                val holder = owner as ChatMessageViewHolder
                val message = holder.message
                val myMenuStatus = MessageMenu.MessageMenuStatus()
                myMenuStatus.uuid = message.uuid
                myMenuStatus.isSelf = false
                // These values are copied once; later changes to the holder do not reach a menu
                // that is already open.
                myMenuStatus.isDelete = holder.isDeletedOrCensored()
                myMenuStatus.isUnknown = holder.quoted
                myMenuStatus.isBlock = holder.pinned
                myMenuStatus.isFavorite = holder.reported
                myMenuStatus.isBlacklist = holder.starred

                val character = holder.sender
                // `hasDeleted` is nullable and only an exact true counts. A missing sender is not
                // treated as deleted but sets `isUnknownCharacter` instead.
                myMenuStatus.isCharacterDeleted = character != null && character.hasDeleted == true
                val messageType = MessageType.find(message.type)
                // Only `TEXT` messages allow copying; any other type that `find` returns gives
                // false.
                myMenuStatus.isCopyMessage =
                    when (messageType) {
                        MessageType.TEXT -> true
                        else -> false
                    }
                myMenuStatus.isUnknownCharacter = character == null
                val binding = holder.binding
                val constraintLayout = binding.rowLayout
                // Muted means the mute icon is INVISIBLE or GONE, not VISIBLE.
                myMenuStatus.isMute = holder.muteIcon.visibility != View.VISIBLE
                val text =
                    binding.messageText.text.toString()
                myMenuStatus.viewMessage = text
                myMenuStatus.viewName = if (character != null) character.characterName else null
                // The lambda reads `holder.message` and `holder.sender` when it runs, not when the
                // menu is built.
                val onShowReactionForm = {
                    holder.listRowListener.onReplyClick(holder.message, holder.sender)
                }
                myMenuStatus.onShowReactionForm = onShowReactionForm
                myMenuStatus.onMute = StatusVisibilityAction(holder)
                myMenuStatus.onToggleFavoriteStatus = ShowPanelAction(holder)
                myMenuStatus.onToggleBlockStatus = RemoveItemAction(holder)
                myMenuStatus.reactions = message.reactions
                myMenuStatus.onReport = SendMessageAction(holder)
                holder.listRowListener.onMenuAction(constraintLayout, myMenuStatus)
                true
            }
            else -> {
                val fragment = owner as FellowshipRecruitingFragment
                val context = fragment.context
                val menu = FellowshipMenu(context, view)
                // Throws if the fragment has no recruitment at press time.
                val recruitment = fragment.recruitment!!
                val characterName = recruitment.recruiterCharacterName
                menu.bindCopyEntry(
                    FellowshipMenu.CopyEntry(
                        R.string.command_common_copy_name,
                        characterName,
                    ),
                )
                menu.show()
                false
            }
        }
}
