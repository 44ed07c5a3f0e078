package app.sight.ranking

import app.chat.data.ChatRoomEntry
import app.util.StringUtils

/**
 * The arguments are swapped to give descending last-message-time order; non-entries throw
 * ClassCastException.
 */
class RankDescComparator<T> : Comparator<T> {
    override fun compare(
        left: T,
        right: T,
    ): Int = StringUtils.compareStrings(
        (right as ChatRoomEntry).room.lastMessageAtNS,
        (left as ChatRoomEntry).room.lastMessageAtNS,
    )
}
