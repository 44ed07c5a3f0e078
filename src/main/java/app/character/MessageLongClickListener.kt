/*
 * Builds a menu state from the long-pressed row's message and flags. It then passes that state
 * with the row layout to the row listener, which acts on the menu request.
 */
package app.character

import android.view.View
import app.chat.MessageType
import app.ui2.MessageMenu

class MessageLongClickListener(private val owner: ChatMessageRow) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val message = owner.message
        val messageMenuStatus = MessageMenu.MessageMenuStatus().apply {
            uuid = message.uuid
            isSelf = true
            isDelete = owner.isHiddenMessage()
            isUnknown = owner.deleted
            isCopyMessage = MessageType.fromString(message.type) == MessageType.SimpleText
            isUnknownCharacter = owner.sender == null
            viewMessage = owner.binding.messageText.text.toString()
            onShowReactionForm = ListRowRetryAction(owner)
            onConfirmDeleteMessage = ListRowDeleteAction(owner)
            reactions = message.reactions
        }
        owner.listRowListener.onMenuAction(owner.binding.rowLayout, messageMenuStatus)
        // Returning true marks the long press as consumed, so the view does not also deliver a
        // normal click.
        return true
    }
}
