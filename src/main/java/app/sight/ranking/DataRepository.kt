package app.sight.ranking

import com.quanefen.sight.common.util.AnalyticsLog
import androidx.fragment.app.d_2
import androidx.fragment.app.j_2
import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import app.chat.data.FirestoreChatRoomData
import app.chat.mapper.toContents
import app.common.TextCombiner
import app.db.dao.LocalValueDao
import app.db.dao.MessageDao
import app.db.dao.RoomDao
import app.db.dao.RoomNoticeDao
import app.db.dao.RoomStateDao
import app.dto.ChatRoomLocalValue
import app.dto.FirestoreChatRoomDto
import app.media.SortOrder
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class DataRepository {
    val database = SightDatabaseProvider.getInstance()

    /**
     * Read on every access, so each call is scoped to whichever character is current at that
     * moment.
     */
    val currentCharacterId: String
        get() = SightApplication.instance.getMyCharacterId()

    fun saveProfiles(profiles: List<FirestoreChatRoomDto>) {
        roomDao().insertAll(profiles)
    }

    /**
     * Removes rows for every character, unlike clearCharacterData.
     */
    fun clearAll() {
        roomDao().deleteAll()
        messageDao().deleteAll()
        database.getDatabase().messageContentDao().deleteAll()
        roomStateDao().deleteAll()
        localValueDao().deleteAll()
    }

    fun clearCharacterData() {
        // Contents go first, while the messages still exist to supply their uuids.
        for (entry in messageDao().findAll(currentCharacterId)) {
            deleteMessageContents(entry.message.uuid)
        }
        roomDao().deleteByCharacter(currentCharacterId)
        messageDao().deleteByCharacter(currentCharacterId)
        roomStateDao().deleteByCharacter(currentCharacterId)
        localValueDao().deleteByCharacter(currentCharacterId)
    }

    fun findEntry(rid: String): ChatRoomEntry? {
        return database.getDatabase().roomEntryDao().find(rid, currentCharacterId)
    }

    fun deleteByRid(rid: String) {
        // Contents are removed before the messages, which are still needed to find their uuids.
        for (entry in queryRecords(rid, 0L)) {
            deleteMessageContents(entry.message.uuid)
        }
        roomDao().delete(rid, currentCharacterId)
        messageDao().delete(rid, currentCharacterId)
        roomStateDao().delete(rid, currentCharacterId)
        localValueDao().delete(rid, currentCharacterId)
    }

    fun deleteMessageContents(uuid: String) {
        database.getDatabase().messageContentDao().deleteByMessage(uuid, currentCharacterId)
    }

    // Stores a local value only for rooms that do not have one yet.
    fun addMissingNames(rids: List<String>) {
        // One lookup per rid; rooms that already have a value are skipped, so existing values are
        // never overwritten.
        val missing = rids.mapNotNull { rid ->
            val existing = localValueDao().find(rid, currentCharacterId)
            if (existing != null) {
                null
            } else {
                ChatRoomLocalValue(rid, TextCombiner.combine(currentCharacterId, rid), currentCharacterId, 0x78)
            }
        }
        localValueDao().insertAll(missing)
    }

    fun updateFlag(rid: String, flag: Boolean) {
        roomDao().updateFlag(rid, currentCharacterId, flag)
    }

    fun syncRankings(entries: List<FirestoreChatMessageData>) {
        // Messages are inserted before their contents.
        try {
            val remaining = entries.map { it.message }
            val staled = entries.flatMap { toContents(it) }
            messageDao().insertAll(remaining)
            database.getDatabase().messageContentDao().insertAll(staled)
        } catch (e: Exception) {
            val baseContext = SightApplication.instance.baseContext
            AnalyticsLog.logEvent(baseContext, "Error_Dialog_Code", StringUtils.sanitize(e.message.toString()))
        }
    }

    fun getRoomRecord(rid: String): FirestoreChatRoomData? {
        // Returns null when this character has no such room; otherwise the result is filled inside
        // the transaction.
        val room = roomDao().find(rid, currentCharacterId) ?: return null
        val result = FirestoreChatRoomData(null)
        database.getDatabase().runInTransaction(
            d_2(2, result, room, this)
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
        return messageDao().findPage(limit, offset, rid, currentCharacterId, order.value)
    }

    fun loadRecordsAscending(): List<FirestoreChatRoomDto> {
        val relations = roomDao().findAll(currentCharacterId, "ASC")
        // With no rooms, returns at once without opening a transaction.
        if (relations.isEmpty()) {
            return listOf()
        }
        val result = ArrayList<FirestoreChatRoomDto>()
        database.getDatabase().runInTransaction(
            j_2(3, relations, this, result),
        )
        return result
    }

    fun loadAllRecords(): ArrayList<FirestoreChatRoomDto> {
        val result = ArrayList<FirestoreChatRoomDto>()
        database.getDatabase().runInTransaction(d_2(this, SortOrder.ASC, result))
        return result
    }

    fun loadDetail(rid: String, start: Long, end: Long): List<FirestoreChatMessageData> {
        // At most 100 messages are returned between start and end.
        return messageDao().findRange(start, rid, currentCharacterId, end, 100).toList()
    }

    fun roomNoticeDao(): RoomNoticeDao = database.getDatabase().roomNoticeDao()

    fun localValueDao(): LocalValueDao = database.getDatabase().localValueDao()

    fun roomStateDao(): RoomStateDao = database.getDatabase().roomStateDao()

    fun messageDao(): MessageDao = database.getDatabase().messageDao()

    fun roomDao(): RoomDao = database.getDatabase().roomDao()
}
