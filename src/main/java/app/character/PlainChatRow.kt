/*
 * Fixes ChatMessageRow's options so bind always shows the sender face and footer and hides the
 * header line. With a null participant, the read icon is always hidden, and the partner icon stays
 * off through the inherited default.
 */
package app.character

import android.content.Context
import app.chat.Message
import app.chat.binding.PartnerMessageEntryViewHolder
import app.dto.AddressBookCharacterDto
import app.ui.adapter.ChatMessageListAdapter
import app.ui2.TextLinkMovement

class PlainChatRow(
	context: Context,
	listRowListener: ChatMessageListAdapter.ChatRowListener,
	linkMovementListener: TextLinkMovement.LinkClickListener,
	binding: PartnerMessageEntryViewHolder,
	message: Message,
	sender: AddressBookCharacterDto?,
) : ChatMessageRow(
	context = context,
	listRowListener = listRowListener,
	linkMovementListener = linkMovementListener,
	binding = binding,
	message = message,
	participant = null,
	dateLabel = "",
	sender = sender,
	showFace = true,
	showFooter = true,
	showHeader = false,
)
