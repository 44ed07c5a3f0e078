/*
 * Orders chat room entries by updatedAtNS, largest first, by swapping the operands.
 */
package app.home

import app.chat.data.ChatRoomEntry

class UpdateTimeComparator : Comparator<ChatRoomEntry> {
    override fun compare(
        o1: ChatRoomEntry,
        o2: ChatRoomEntry
    ): Int = compareValues(o2.room.updatedAtNS, o1.room.updatedAtNS)
}
