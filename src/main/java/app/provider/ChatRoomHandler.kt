package app.provider

import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import app.dto.ChatRoomLocalValue
import app.enums.ChatRoomType
import app.listeners.MiscUtils
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirestoreChatRoomResponse
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Applies one Firestore chat room snapshot to the shared pending room list and to local storage,
 * then starts loading messages.
 */
class ChatRoomHandler {
    // Orders by sort key, highest first
    class RoomOrderComparator : Comparator<FirestoreChatMessageData> {
        override fun compare(
            p0: FirestoreChatMessageData,
            p1: FirestoreChatMessageData
        ): Int {
            // Arguments are swapped to get the descending order. compareValues ranks null below
            // any value, so a null sort key would end up last.
            return compareValues(p1.message.sortKey, p0.message.sortKey)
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
                } else if (current.room.chatType == ChatRoomType.TALK) {
                    pending.add(current)
                }
            }

            // This assigns the same list object, not a copy.
            handler.syncedRooms = pending

            val currentCid = handler.currentCharacterId()
            val missingStatus = pending.filter { it.localValue == null }.map { it.room.rid }
            // Every pending room that lacks local status gets a default one tied to the current
            // character.
            missingStatus.forEach { rid ->
                val index = pending.indexOfFirst { it.room.rid == rid }
                if (index >= 0) {
                    pending[index].localValue = ChatRoomLocalValue(
                        rid = rid,
                        relationId = MiscUtils.concatPlain(currentCid, rid),
                        myCid = currentCid
                    )
                }
            }

            repository.getProfileDao().insertAll(pending.map { it.room })
            repository.getStatusDao().insertAll(
                pending.filter { it.localValue != null }.map { it.localValue!! }
            )

            val finish: () -> Unit = {
                CoroutineScope(Dispatchers.Main).launch { ListingClickListener(handler) }
            }
            // With no rooms, finish runs only if the handler still has pendingRooms. Otherwise the
            // message coroutine is handed finish.
            if (pending.isEmpty()) {
                if (handler.pendingRooms.isNotEmpty()) {
                    finish()
                }
            } else {
                CoroutineScope(Dispatchers.Default)
                    .launch { TalkGroupMessagesCoroutine(handler, finish, pending) }
            }
        }
    }
}
