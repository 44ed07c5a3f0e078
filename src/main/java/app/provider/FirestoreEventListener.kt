/*
 * Receives Firestore snapshot callbacks and routes them by the kind given at construction. Kind 0
 * treats owner as a ChatRoomHandler that watches the room list, and any other kind treats owner as
 * a ChatRepository that watches one room document. The list branch rebuilds the handler's rooms
 * from local records, then takes one of four paths: offline, error, sync changes, or no changes.
 * The document branch merges server group fields into the cached room, stores it, and refreshes
 * the view.
 */
package app.provider

import app.chat.data.ChatRoomEntry
import app.sight.ranking.DataRepository
import app.dto.FirestoreChatRoomDto
import app.image.ErrorDialogs
import app.market.ChatRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

/**
 * Snapshot Reception Listener
 */
class FirestoreEventListener(snap: Any, state: Int) : EventListener<Any> {
    val kind = state
    val owner = snap
    /**
     * Snapshot Listener from Server
     */
    override fun onEvent(value: Any?, error: FirebaseFirestoreException?) {
        when (kind) {
            0 -> {
                // Chat Room リスト監視
                val owner = this.owner as ChatRoomHandler
                val results: QuerySnapshot? = value as QuerySnapshot?
                val localRooms = DataRepository.loadAllRecords(owner.roomSource)
                // Only rooms with lastMessageAtNS above 0 are kept; given rooms at 0 and 5, just
                // the room at 5 survives.
                val localActive = localRooms.filter { it.room.lastMessageAtNS > 0 }.toMutableList()
                owner.rooms = localActive
                val cached = localActive.map { ChatRoomEntry(it.room, it.localValue, it.currentMessage, it.members) }.toMutableList()
                // Offline is checked before error or data, so without a network the handler gets
                // the locally built entries and waits.
                if (!ErrorDialogs.isNetworkAvailable(SightApplication.instance.baseContext)) {
                    owner.cachedRooms = cached
                    owner.setState(ChatRoomHandler.ProfileState.wait)
                } else if (error != null) {
                    owner.setState(ChatRoomHandler.ProfileState.wait)
                } else if (results != null && !results.documentChanges.isEmpty()) {
                    // Only a non-empty documentChanges list reaches here; the snapshot, handler
                    // and cached entries are handed on in a TalkRoomSnapshotSync.
                    cc.g_2.c(cc.e0_2.a(cc.r0_2.a), null, 0, ChatRoomHandler.TalkRoomSnapshotSync(results, owner, cached, null), 3)
                } else {
                    ChatRoomHandler.resetSnapshot()
                    owner.setState(ChatRoomHandler.ProfileState.wait)
                }
            }
            else -> {
                // チャットルームの情報を監視し、更新されていたらDBへ反映
                val owner = this.owner as ChatRepository
                val results: DocumentSnapshot? = value as DocumentSnapshot?
                if (error != null || results == null) return
                val response: FirestoreChatRoomResponse? = try {
                    // PREVIOUS makes pending server timestamps read as their previous value
                    // instead of null.
                    results.toObject(FirestoreChatRoomResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)
                } catch (ex: Exception) {
                    return
                }
                val document: FirestoreChatRoomDto = response?.toDto() ?: return
                val cache = owner.dataRepository.loadDetail(owner.roomId) ?: return
                cache.room.groupName = document.groupName
                cache.room.groupIconNo = document.groupIconNo
                cache.room.groupIconCID = document.groupIconCID
                cache.room.groupMemberCounts = document.groupMemberCounts
                owner.roomEntry = cache
                owner.dataRepository.getProfileDao().updateAll(cc.g0_2.l0(cache.room))
                owner.view.refresh()
                owner.onRoomUpdated()
            }
        }
    }
}
