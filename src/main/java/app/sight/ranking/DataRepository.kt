/*
 * Reads and writes the local chat tables (rooms, messages, reactions, member state and per-room
 * local values), with most queries and deletes scoped to currentCharacterId. Each DAO is fetched
 * on demand from the shared database provider. Multi-step reads run inside runInTransaction with a
 * task that fills a result object passed in. Deletes remove reaction rows first, because their
 * message uuids come from querying messages that later steps remove. clearAll is the one call that
 * ignores the character.
 */
package app.sight.ranking

import com.quanefen.sight.common.util.AnalyticsLog
import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import app.chat.data.FirestoreChatRoomData
import app.listeners.MiscUtils
import app.db.dao2.ChatRoomLocalValueDao
import app.db.dao2.ChatMessageStore
import app.db.dao2.ReactionStore
import app.db.dao2.FcDetailDao
import app.db.dao2.FirestoreChatRoomDao
import app.db.dao2.FirestoreChatMemberDao
import app.dto.ChatRoomLocalValue
import app.dto.FirestoreChatRoomDto
import app.media.SortOrder
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class DataRepository {
    val database = SightDatabaseProvider.getInstance()

    /**
     * Read from the application on every access, so switching characters changes the scope of all
     * later calls without rebuilding the repository.
     */
    val currentCharacterId: String
        get() = SightApplication.instance.getMyCharacterId()

    fun saveProfiles(profiles: List<FirestoreChatRoomDto>) {
        roomDao().insertAll(profiles)
    }

    /**
     * Empties all five tables for every character, unlike clearCharacterData.
     */
    fun clearAll() {
        roomDao().deleteAll()
        messageDao().clearAll()
        messageContentDao().deleteAll()
        roomStateDao().deleteAll()
        localValueDao().clearAll()
    }

    fun clearCharacterData() {
        // Contents must go first: once messageDao().deleteByRoom runs below, these uuids can no
        // longer be looked up.
        for (entry in messageDao().getByRoom(currentCharacterId)) {
            deleteMessageContents(entry.message.uuid)
        }
        roomDao().deleteByWid(currentCharacterId)
        messageDao().deleteByRoom(currentCharacterId)
        roomStateDao().deleteByCid(currentCharacterId)
        localValueDao().deleteByCid(currentCharacterId)
    }

    fun findEntry(rid: String): ChatRoomEntry? {
        return database.getDatabase().roomEntryDao().findPair(rid, currentCharacterId)
    }

    fun deleteByRid(rid: String) {
        // Offset 0 with Int.MAX_VALUE fetches every message in the room instead of the default
        // 100, so no reaction row is left behind.
        for (entry in queryRecords(rid, 0L, Int.MAX_VALUE)) {
            deleteMessageContents(entry.message.uuid)
        }
        roomDao().updateRelation(rid, currentCharacterId)
        messageDao().deleteByRoomAndMessage(rid, currentCharacterId)
        roomStateDao().updateWarning(rid, currentCharacterId)
        localValueDao().updateByCid(rid, currentCharacterId)
    }

    fun deleteMessageContents(uuid: String) {
        messageContentDao().deleteByMessage(uuid, currentCharacterId)
    }

    // Stores a local value only for rooms that do not have one yet.
    fun addMissingNames(rids: List<String>) {
        // Each rid is checked on its own; rooms that already have a value are dropped, and the
        // rest are written in one insertAll.
        val missing = rids.mapNotNull { rid ->
            val existing = localValueDao().getPair(rid, currentCharacterId)
            if (existing != null) {
                null
            } else {
                ChatRoomLocalValue(rid, MiscUtils.concatPlain(currentCharacterId, rid), currentCharacterId, 0x78)
            }
        }
        localValueDao().insertAll(missing)
    }

    fun updateFlag(rid: String, flag: Boolean) {
        roomDao().updatePushStatus(rid, currentCharacterId, flag)
    }

    fun syncRankings(entries: List<FirestoreChatMessageData>) {
        try {
            // Messages are inserted before the flattened reaction lists; if the message insert
            // throws, no reactions are written.
            val remaining = entries.map { it.message }
            val staled = entries.flatMap { it.reactions }
            messageDao().insertList(ArrayList(remaining))
            messageContentDao().insertAll(staled)
        } catch (e: Exception) {
            val baseContext = SightApplication.instance.baseContext
            AnalyticsLog.logEvent(baseContext, "Error_Dialog_Code", StringUtils.sanitize(e.message.toString()))
        }
    }

    fun getRoomRecord(rid: String): FirestoreChatRoomData? {
        // Returns null when the room has no relation row for the current character; otherwise the
        // transaction task fills the empty result.
        val room = roomDao().getRelation(rid, currentCharacterId) ?: return null
        val result = FirestoreChatRoomData()
        database.getDatabase().runInTransaction(
            ChatRoomQueryTask(2, result, room, this)
        )
        return result
    }

    // Without an explicit limit, at most 100 messages are loaded.
    fun queryRecords(
        rid: String,
        offset: Long,
        limit: Int = 100,
        order: SortOrder = SortOrder.ASC,
    ): List<FirestoreChatMessageData> {
        return messageDao().search(limit, offset, rid, currentCharacterId, order.value)
    }

    fun loadRecordsAscending(): List<FirestoreChatRoomDto> {
        val relations = roomDao().getRelations(currentCharacterId, "ASC")
        // Skips opening a transaction when the character has no rooms.
        if (relations.isEmpty()) {
            return listOf()
        }
        val result = ArrayList<FirestoreChatRoomDto>()
        database.getDatabase().runInTransaction(
            ChatRoomDataListTask(3, relations, this, result),
        )
        return result
    }

    fun loadAllRecords(): ArrayList<ChatRoomEntry> {
        val result = ArrayList<ChatRoomEntry>()
        database.getDatabase().runInTransaction(ChatRoomQueryTask(this, SortOrder.ASC, result))
        return result
    }

    fun loadDetail(rid: String, start: Long, end: Long): List<FirestoreChatMessageData> {
        // The cap is applied in memory, after the whole start-to-end range has been fetched.
        return messageDao().getRange(start, end, rid, currentCharacterId).take(100)
    }

    fun localValueDao(): ChatRoomLocalValueDao = database.getDatabase().settingDao()

    fun roomStateDao(): FirestoreChatMemberDao = database.getDatabase().chatMemberDao()

    fun messageDao(): ChatMessageStore = database.getDatabase().noteDao()

    fun roomDao(): FirestoreChatRoomDao = database.getDatabase().chatRoomDao()

    fun fcDetailDao(): FcDetailDao = database.getDatabase().fcDetailDao()

    /**
     * A new ReactionStore wraps the database on every call, instead of a DAO taken from the
     * database.
     */
    fun messageContentDao(): ReactionStore = ReactionStore(database.getDatabase())

    /**
     * For example, lastReadAtNS 500 and joinedAtNS 800 give offset 801, with no page limit.
     */
    companion object {
        /** The room's messages after the later of its read and join times: its unread messages. */
        fun loadPage(repository: DataRepository, rid: String, lastReadAtNS: Long, joinedAtNS: Long): List<FirestoreChatMessageData> =
            repository.queryRecords(rid, maxOf(lastReadAtNS, joinedAtNS) + 1, Int.MAX_VALUE)
    }
}
