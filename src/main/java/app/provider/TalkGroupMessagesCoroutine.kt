package app.provider

import app.chat.data.ChatRoomEntry
import app.sight.ranking.DataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * GlobalSnapshotProvider.getTalkGroupChatRoomMessages の本体。
 *  - rid が空の room、groupKickedAtNS > 0 の room は飛ばす
 *  - 既存 room と lastMessageAtNS が同じで lastMessage がある場合は、未読件数を再計算して保存するだけ
 *  - それ以外は loadMessages でメッセージを読み込む
 */
class TalkGroupMessagesCoroutine(
    private val provider: ChatRoomHandler,
    private val onComplete: (() -> Unit)?,
    private val items: List<ChatRoomEntry>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // async で全 room を処理し、完了後に onComplete を呼ぶ
        scope.async {
            for (rc in items) {
                // pendingRooms が空になったら処理を打ち切る
                if (provider.pendingRooms.isEmpty()) return@async
                val room = rc.room
                if (room.rid.isEmpty()) continue
                if (room.groupKickedAtNS > 0L) continue
                val existing = provider.rooms.firstOrNull { it.room.rid == room.rid }
                // An unchanged lastMessageAtNS with a known lastMessage skips reloading and only
                // refreshes the unread count.
                if (existing != null && room.lastMessageAtNS == existing.room.lastMessageAtNS &&
                    rc.currentMessage != null
                ) {
                    // Unread count is the number of entries loadPage returns for this room's read
                    // and join times.
                    val unread = DataRepository.loadPage(
                        repository = provider.repository,
                        rid = room.rid,
                        lastReadAtNS = room.lastReadAtNS,
                        joinedAtNS = room.joinedAtNS,
                    ).size
                    // With no local row the count is computed but nothing is saved.
                    rc.localValue?.let {
                        it.unreadCount = unread
                        provider.repository.localValueDao().insertAll(listOf(it))
                    }
                } else {
                    provider.loadMessages(rc)
                }
            }
        }.await()
        // onComplete runs only while rooms remain pending, so an early stop on empty pendingRooms
        // skips it.
        if (provider.pendingRooms.isNotEmpty()) {
            onComplete?.invoke()
        }
    }
}
