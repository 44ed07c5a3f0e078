package app.sight.ranking

import app.chat.data.ChatRoomEntry
import app.util.StringUtils

/**
 * Compares room last message time, not a score, exactly as RankAscComparator does; non-entries throw.
 */
class ScoreAscComparator<T> : Comparator<T> {
    override fun compare(
        left: T,
        right: T,
    ): Int = StringUtils.compareStrings(
        (left as ChatRoomEntry).room.lastMessageAtNS,
        (right as ChatRoomEntry).room.lastMessageAtNS,
    )
}
