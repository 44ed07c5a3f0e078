package app.provider

import app.chat.data.ChatRoomEntry
import app.chat.data.FcData
import app.chat.data.FirestoreChatMessageData
import app.dto.ChatRoomLocalValue
import app.enums.ChatRoomType
import app.listeners.MiscUtils
import com.quanefen.sight.common.util.FirebaseProvider
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import app.sight.ranking.DataRepository
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse

/**
 * Applies one Firestore chat room snapshot to the shared pending room list and to local storage,
 * then starts loading messages.
 */
class ChatRoomHandler {
    /** Local store of the rooms and their messages. */
    val repository = DataRepository()

    /** The rooms stored locally when this handler was made (before the first snapshot). */
    var rooms: List<ChatRoomEntry> = repository.loadAllRecords()

    /** The rooms after the last snapshot, as the room list shows them. */
    var syncedRooms: MutableList<ChatRoomEntry> = mutableListOf()

    /** Rooms whose messages are still to be brought up to date. */
    val pendingRooms: List<ChatRoomEntry>
        get() = syncedRooms

    fun currentCharacterId(): String = repository.currentCharacterId

    /**
     * Messages of the room newer than the last one stored are read and stored; the newest becomes
     * the room's current message and those of others raise its unread count.
     */
    suspend fun loadMessages(entry: ChatRoomEntry) {
        val rid = entry.room.rid
        val since = maxOf(entry.localValue?.lastCreatedAtNS ?: 0L, entry.room.joinedAtNS)
        val snapshot = ChatroomsEndpoint(rid).fetchMessagesSince(since + 1).await()
        val data = snapshot.documents.mapNotNull {
            try {
                it.toObject(FirestoreChatMessageResponse::class.java, DocumentSnapshot.ServerTimestampBehavior.PREVIOUS)?.toData(rid)
            } catch (e: Exception) {
                null
            }
        }
        if (data.isEmpty()) return
        val myCid = currentCharacterId()
        data.forEach { it.message.myCID = myCid }
        repository.syncRankings(data)
        val newest = data.maxByOrNull { it.message.createdAtNS }!!
        entry.currentMessage = newest
        entry.localValue?.let { local ->
            local.unreadCount += data.count { it.message.cid != myCid }
            local.lastCreatedAtNS = newest.message.createdAtNS
            repository.localValueDao().insertAll(listOf(local))
        }
    }

    /** The synced rooms go to the session state, and its listener (the room list) is told. */
    fun publish() {
        val state = AppState.getInstance()
        state.chatRooms = syncedRooms.toList()
        state.state = AppState.ProfileState.wait
        state.listener?.onComplete()
        state.listener?.onStart()
    }

    /** The FC rooms of the last FC snapshot (FirestoreListener kind 0), as the room list's FC area shows them. */
    var fcDataList: List<FcData> = emptyList()

    /** No FC room to show (no FC, or no answer): the FC area shows its notice row. */
    fun showEmptyState() {
        fcDataList = listOf(FcData())
        refreshRooms()
        updateView()
    }

    /** The FC rooms go to the session state. */
    fun refreshRooms() {
        AppState.getInstance().fcChatRooms = fcDataList
    }

    /** The room list is told that the FC rooms changed. */
    fun updateView() {
        AppState.getInstance().listener?.onCancel()
    }

    /**
     * The character's rooms (characters/{cid}/chatrooms) and FC rooms (characters/{cid}/fc-chatroom)
     * are watched once per session: a room snapshot with changes is synced, any other one publishes
     * what is held; FC snapshots go to FirestoreListener's kind 0. The registrations are kept in the
     * session state, so logout removes them.
     */
    fun listen() {
        val state = AppState.getInstance()
        if (state.listeners.containsKey("chatrooms")) return
        state.listeners["fc-chatroom"] = FirebaseProvider.getFirestore()
            .collection("characters").document(currentCharacterId())
            .collection("fc-chatroom")
            .addSnapshotListener { snapshot, error -> FirestoreListener(this, 0).onEvent(snapshot, error) }
        state.listeners["chatrooms"] = FirebaseProvider.getFirestore()
            .collection("characters").document(currentCharacterId())
            .collection("chatrooms")
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null || snapshot.documentChanges.isEmpty()) {
                    publish()
                } else {
                    TalkRoomSnapshotSync(snapshot, this, syncedRooms).run()
                }
            }
    }

    // Orders by sort key, highest first
    class RoomOrderComparator : Comparator<FirestoreChatMessageData> {
        override fun compare(
            p0: FirestoreChatMessageData,
            p1: FirestoreChatMessageData
        ): Int {
            // Arguments are swapped to get the descending order. compareValues ranks null below
            // any value, so a null sort key would end up last.
            return compareValues(p1.message.createdAtNS, p0.message.createdAtNS)
        }
    }

    class TalkRoomSnapshotSync(
        private val snapshot: QuerySnapshot,
        private val handler: ChatRoomHandler,
        private val pending: MutableList<ChatRoomEntry>
    ) {
        fun run() {
            val added = mutableListOf<ChatRoomEntry>()
            val modified = mutableListOf<ChatRoomEntry>()
            val removed = mutableListOf<ChatRoomEntry>()

            // Documents that no longer exist or fail to map are skipped and land in no change
            // list.
            snapshot.documentChanges.forEach { change ->
                val room = ChatRoomEntry()
                try {
                    if (change.document.exists()) {
                        // PREVIOUS makes a server timestamp that is still pending read as its last
                        // known value instead of null.
                        val value = change.document.toObject(
                            FirestoreChatRoomResponse::class.java,
                            DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
                        )
                        room.room = value.toDto()
                    } else {
                        return@forEach
                    }
                } catch (e: Exception) {
                    e.toString()
                    return@forEach
                }

                when (change.type) {
                    DocumentChange.Type.ADDED -> {
                        val rid = room.room.rid
                        added.add(room)
                        rid
                    }

                    DocumentChange.Type.MODIFIED -> {
                        val rid = room.room.rid
                        modified.add(room)
                        rid
                    }

                    DocumentChange.Type.REMOVED -> {
                        val rid = room.room.rid
                        removed.add(room)
                        rid
                    }
                }
            }

            val repository = handler.repository
            val initLoaded = SettingUtil.getLong2("init_load_chat")
            // On the first load, drop stored rooms that the server no longer reports
            if (added.isNotEmpty() && initLoaded <= 0) {
                SettingUtil.saveLong(System.currentTimeMillis(), "init_load_chat")
                handler.rooms.forEach { existing ->
                    if (added.none { it.room.rid == existing.room.rid }) {
                        repository.deleteByRid(existing.room.rid)
                    }
                }
            }

            // Removals are applied first, so a removed room is gone from both the repository and
            // pending before adds and updates run.
            removed.forEach { existing ->
                repository.deleteByRid(existing.room.rid)
                val index = pending.indexOfFirst { it.room.rid == existing.room.rid }
                if (index >= 0) {
                    pending.removeAt(index)
                }
            }

            added.forEach { newRoom ->
                val index = pending.indexOfFirst { it.room.rid == newRoom.room.rid }
                if (index >= 0) {
                    // Only the dto is replaced, so the entry keeps its existing local status.
                    pending[index].room = newRoom.room
                } else {
                    pending.add(newRoom)
                }
            }

            modified.forEach { current ->
                val index = pending.indexOfFirst { it.room.rid == current.room.rid }
                if (index >= 0) {
                    pending[index].room = current.room
                } else if (current.room.getChatType() == ChatRoomType.TALK) {
                    pending.add(current)
                }
            }

            // This assigns the same list object, not a copy.
            handler.syncedRooms = pending

            val currentCid = handler.currentCharacterId()
            val missingStatus = pending.filter { it.localValue == null }.map { it.room.rid }
            // Every pending room that lacks local status gets the one stored for it, else a default
            // one tied to the current character.
            missingStatus.forEach { rid ->
                val index = pending.indexOfFirst { it.room.rid == rid }
                if (index >= 0) {
                    pending[index].localValue = handler.rooms.firstOrNull { it.room.rid == rid }?.localValue
                        ?: ChatRoomLocalValue(
                            rid = rid,
                            relationID = MiscUtils.concatPlain(currentCid, rid),
                            myCID = currentCid
                        )
                }
            }

            repository.roomDao().insertAll(pending.map { it.room })
            repository.localValueDao().insertAll(
                pending.filter { it.localValue != null }.map { it.localValue!! }
            )

            val finish: () -> Unit = {
                CoroutineScope(Dispatchers.Main).launch { handler.publish() }
            }
            // With no rooms, finish runs at once. Otherwise the message coroutine is handed finish.
            if (pending.isEmpty()) {
                finish()
            } else {
                CoroutineScope(Dispatchers.Default)
                    .launch { TalkGroupMessagesCoroutine(handler, finish, pending).invoke(this) }
            }
        }
    }
}
