package app.sight.ranking

import app.chat.data.ChatRoomEntry
import app.util.StringUtils

/**
 * Orders ascending by room last message time; any element that is not a ChatRoomEntry throws
 * ClassCastException.
 */
class RankAscComparator<T> : Comparator<T> {
    override fun compare(
        left: T,
        right: T,
    ): Int = StringUtils.compareStrings(
        (left as ChatRoomEntry).room.lastMessageAtNS,
        (right as ChatRoomEntry).room.lastMessageAtNS,
    )
}
