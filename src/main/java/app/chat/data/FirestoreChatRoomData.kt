/*
 * Combines a Firestore chat room with its latest message, its members and optional local state,
 * and works out the room's effective local timestamp.
 */
package app.chat.data

import app.dto.ChatRoomLocalValue
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatRoomDto

data class FirestoreChatRoomData(
    var room: FirestoreChatRoomDto = FirestoreChatRoomDto(),
    var currentMessage: FirestoreChatMessageData? = null,
    var members: List<FirestoreChatMemberDto> = listOf(),
    var localValue: ChatRoomLocalValue? = null
) {
    /**
     * Returns the later of localValue.lastCreatedAtNS and room.joinedAtNS, falling back to
     * joinedAtNS when localValue is null or its value is not positive; for example 500 against 300
     * gives 500, and 0 gives joinedAtNS.
     */
    fun getLocalTimeMillis(): Long {
        if (localValue != null) {
            val localCreateAtMillis = localValue!!.lastCreatedAtNS
            return if (localCreateAtMillis > 0) {
                if (localCreateAtMillis > room.joinedAtNS) {
                    localCreateAtMillis
                } else {
                    room.joinedAtNS
                }
            } else {
                room.joinedAtNS
            }
        }
        return room.joinedAtNS
    }
}
