/*
 * Bundles one Firestore chat message with the list of reactions attached to it.
 */
package app.chat.data

import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatReactionDto

data class FirestoreChatMessageData(
    var message: FirestoreChatMessageDto = FirestoreChatMessageDto(),
    var reactions: List<FirestoreChatReactionDto> = listOf()
)
