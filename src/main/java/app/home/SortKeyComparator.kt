/*
 * Orders chat room entries by UpdateTimeComparator, then breaks ties by the last message's
 * createdAtNS, with newest first at both steps.
 */
package app.home

import app.chat.data.ChatRoomEntry

class  SortKeyComparator(val updateTimeComparator: UpdateTimeComparator)  : Comparator<ChatRoomEntry> {

    // value が大きいほど優先なので、結果を反転
    override fun compare(
        o1: ChatRoomEntry,
        o2: ChatRoomEntry
    ): Int {
        // まず updatedAt で比較
        val updatedAtCompare = updateTimeComparator.compare(o1, o2)
        if (updatedAtCompare != 0) return updatedAtCompare

        // 次に currentMessage の createdAtNS で比較
        val lastCreatedAtNS1 = o2.currentMessage?.message?.createdAtNS ?: 0L
        val lastCreatedAtNS2 = o1.currentMessage?.message?.createdAtNS ?: 0L
        // Reading o2 before o1 puts larger values first. A missing message counts as 0, so it
        // sorts after any positive timestamp.
        return compareValues(lastCreatedAtNS1, lastCreatedAtNS2)
    }


}
