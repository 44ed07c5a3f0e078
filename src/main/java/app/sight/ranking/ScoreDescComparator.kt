package app.sight.ranking

import app.chat.data.ChatRoomEntry
import app.util.StringUtils

/**
 * Descending by room last message time through swapped arguments, same as RankDescComparator; non-entries
 * throw.
 */
class ScoreDescComparator<T> : Comparator<T> {
    override fun compare(
        left: T,
        right: T,
    ): Int = StringUtils.compareStrings(
        (right as ChatRoomEntry).room.lastMessageAtNS,
        (left as ChatRoomEntry).room.lastMessageAtNS,
    )
}
