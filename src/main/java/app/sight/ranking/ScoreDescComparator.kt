package app.sight.ranking

import app.chat.data.ChatRoomEntry
import app.util.StringUtils

/**
 * Descending by room sortKey through swapped arguments, same as RankDescComparator; non-entries
 * throw.
 */
class ScoreDescComparator<T> : Comparator<T> {
    override fun compare(
        left: T,
        right: T,
    ): Int = StringUtils.compareStrings(
        (right as ChatRoomEntry).room.sortKey,
        (left as ChatRoomEntry).room.sortKey,
    )
}
