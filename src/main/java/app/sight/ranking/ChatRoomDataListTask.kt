package app.sight.ranking

import app.chat.data.FirestoreChatMessageData
import app.chat.data.FirestoreChatRoomData
import app.dto.FirestoreChatRoomDto
import app.media.SortOrder

/**
 * Runnable that picks its work by kind. Each branch casts target, arg and extra, so their types
 * must match that kind or run throws ClassCastException. The library kinds (fragment animation end,
 * WorkManager download registry, Firestore bundle loading, perf transport) are left to the served
 * libraries; a kind not listed does nothing.
 */
class ChatRoomDataListTask(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val extra: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val rooms = target as List<*>
                val repo = arg as DataRepository
                @Suppress("UNCHECKED_CAST")
                val results = extra as MutableList<Any?>

                for (room in rooms) {
                    val roomDto = room as FirestoreChatRoomDto
                    val data = FirestoreChatRoomData()
                    data.room = roomDto

                    val messages = repo.queryRecords(roomDto.rid, 0L, 4, SortOrder.DESC)
                    // Messages are requested in descending order, so the head of the list is taken
                    // as the room's last message.
                    data.currentMessage = messages.firstOrNull() as FirestoreChatMessageData?

                    val userFlow = repo.roomStateDao().getAllByCidAndNpc(roomDto.rid, repo.currentCharacterId)
                    data.members = userFlow

                    val unreadFlow = repo.localValueDao().getPair(roomDto.rid, repo.currentCharacterId)
                    data.localValue = unreadFlow

                    // Adds one entry per input room, in the same order as rooms.
                    results.add(data)
                }
            }
        }
    }
}
