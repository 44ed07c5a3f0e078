/*
 * Builds a row through ChatMessageViewHolder. It forwards the caller's context, listeners,
 * binding, message and sender unchanged, and inserts a fixed "party" string and three fixed flags:
 * true, true and false.
 */
package app.character

import android.content.Context
import app.chat.Message
import app.chat.binding.PartnerMessageViewHolder
import app.dto.AddressBookCharacterDto
import app.ui.adapter.ChatMessageListAdapter
import app.ui2.TextLinkMovement

class PartyChatRow(
	context: Context,
	listRowListener: ChatMessageListAdapter.ChatRowListener,
	linkMovementListener: TextLinkMovement.LinkClickListener,
	binding: PartnerMessageViewHolder,
	message: Message,
	sender: AddressBookCharacterDto?,
) : ChatMessageViewHolder(
	context,
	listRowListener,
	linkMovementListener,
	binding,
	"party",
	message,
	sender,
	true,
	true,
	false,
)
