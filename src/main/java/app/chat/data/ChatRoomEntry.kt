/*
 * Supplies the DiffUtil callback a list adapter uses to match rows across updates. Two entries
 * count as the same row when their room rid matches, and as unchanged only when the room, local
 * counters, latest message and member list are all equal.
 */
package app.chat.data

import androidx.recyclerview.widget.DiffUtil
import app.dto.ChatRoomLocalValue
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatRoomDto

/** One row of the chat room list: the room, its local counters, its latest message and its members. */
class ChatRoomEntry(
    var room: FirestoreChatRoomDto = FirestoreChatRoomDto(),
    var localValue: ChatRoomLocalValue? = null,
    var currentMessage: FirestoreChatMessageData? = null,
    var members: List<FirestoreChatMemberDto> = listOf(),
) {
    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatRoomEntry>() {
            override fun areItemsTheSame(oldItem: ChatRoomEntry, newItem: ChatRoomEntry): Boolean =
                oldItem.room.rid == newItem.room.rid

            // List equality depends on order, so a member added, removed or reordered makes the
            // row redraw.
            override fun areContentsTheSame(oldItem: ChatRoomEntry, newItem: ChatRoomEntry): Boolean =
                oldItem.room == newItem.room && oldItem.localValue == newItem.localValue &&
                    oldItem.currentMessage == newItem.currentMessage && oldItem.members == newItem.members
        }
    }
}
