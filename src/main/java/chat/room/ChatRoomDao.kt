/*
 * Reads one chat room from Room-managed SQLite tables as a ChatRoomEntry, and can also serve fixed
 * day-of-week labels or format month titles, depending on the object held in target. A room lookup
 * runs findPair first, which queries the room row joined with its local values and latest message.
 * It then calls fillMembers to load member rows in a second query, keyed by relation id. Every
 * method casts target to the type it needs, so calling a method that does not fit the constructor
 * used throws ClassCastException.
 */
package chat.room

import androidx.room.util.appendPlaceholders

import androidx.room.util.query

import androidx.room.util.getColumnIndex

import android.database.Cursor
import androidx.collection.ArrayMap
import app.db.dao2.PairLookup
import app.chat.data.ChatRoomEntry
import app.chat.data.FirestoreChatMessageData
import app.dto.ChatRoomLocalValue
import app.dto.FirestoreChatMemberDto
import app.dto.FirestoreChatMessageDto
import app.dto.FirestoreChatRoomDto
import calendar.Day
import calendarformat.DayOfWeekLabels
import calendarformat.MonthTitleFormat
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import java.lang.reflect.Field
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Shared implementation whose behaviour depends on [mode]:
 * 1 = chat room DAO backed by a database, 3 = fixed day-of-week labels,
 * 4 = "LLLL yyyy" month title format, 2 = wraps a [Field], otherwise holds a [Payload].
 */
class ChatRoomDao : PairLookup, DayOfWeekLabels, MonthTitleFormat {

    /**
     * Set once by the constructor; toString reads it to decide whether target is described as a
     * Field.
     */
    @JvmField
    val mode: Int

    /**
     * Backing object for the active role: a RoomDatabase for the DAO methods, a 7-element label
     * array for labelFor, a DateFormat for formatTitle.
     */
    @JvmField
    val target: Any

    constructor(db: RoomDatabase) {
        mode = 1
        target = db
    }

    /**
     * Rejects null and any length other than 7 before storing, so labelFor never sees a short
     * array.
     */
    constructor(labels: Array<out CharSequence>?) {
        mode = 3
        if (labels == null) {
            throw IllegalArgumentException("Cannot be null")
        }
        if (labels.size != 7) {
            throw IllegalArgumentException("Array must contain exactly 7 elements")
        }
        target = labels
    }

    /**
     * Appends member rows to the lists already in relationMap, in place; keys with no matching
     * rows keep their lists unchanged.
     */
    fun fillMembers(relationMap: ArrayMap<String, ArrayList<FirestoreChatMemberDto>>) {
        // An empty map returns before any SQL is built, so no query with an empty IN () list is
        // issued.
        if (relationMap.keys.isEmpty()) {
            return
        }
        val c = relationMap.size
        // Larger maps are processed in batches of at most 999 keys
        if (c > 999) {
            // 999 matches SQLite's default limit on bound parameters per statement; for example
            // 2500 keys run as batches of 999, 999 and 502.
            var m= ArrayMap<String, ArrayList<FirestoreChatMemberDto>>(999)
            var fi=0
            for(index in 0 until c) {
                val relationID=relationMap.keyAt(index)
                val list=relationMap.valueAt(index)
                m[relationID]=list
                fi++
                if(fi==999){
                    fillMembers(m)
                    m=ArrayMap(999)
                    fi=0
                }
            }
            // Flushes the last partial batch; with exactly 1998 keys fi is 0 here and nothing
            // extra runs.
            if(fi>0){
                fillMembers(m)
            }
            return
        }
        val sql = java.lang.StringBuilder()
        sql.append("SELECT `rid`,`relation_id`,`my_cid`,`cid` FROM")
        sql.append(" `t_firestorechat_members` WHERE `relation_id` IN (")
        val size: Int = relationMap.keys.size
        // Writes one comma-separated "?" per key, so the number of placeholders equals the number
        // of bound arguments.
        appendPlaceholders(sql, size)
        sql.append(")")
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(sql.toString(), 0 + size)
        // SQLite argument indexes start at 1, in the same order the keys are iterated.
        var argIndex = 1
        for (relationID in relationMap.keys) {
            if (relationID == null) {
                statement.bindNull(argIndex)
            } else {
                statement.bindString(argIndex, relationID)
            }
            argIndex++
        }
        val cursor: Cursor = query(target as RoomDatabase, statement, false, null)
        try {
            val relationIdColumnIndex = getColumnIndex(cursor, "relation_id")
            // If the result has no relation_id column, no row can be matched to a list, so the
            // method returns without adding anything.
            if (relationIdColumnIndex == -1) {
                return
            }
            while (cursor.moveToNext()) {
                val key = cursor.getString(relationIdColumnIndex)
                // Rows whose relation id is not a key are skipped; several rows with the same key
                // are appended to one list in cursor order.
                val relation = relationMap[key]
                if(relation!=null) {
                    val item = FirestoreChatMemberDto()
                    // NULL text columns are stored as "" instead of null.
                    if (!(cursor.isNull(0))) {
                        item.rid = cursor.getString(0)
                    } else {
                        item.rid = ""
                    }
                    if (!(cursor.isNull(1))) {
                        item.relationID = cursor.getString(1)
                    } else {
                        item.relationID = ""
                    }
                    if (!(cursor.isNull(2))) {
                        item.myCID = cursor.getString(2)
                    } else {
                        item.myCID = ""
                    }
                    if (!(cursor.isNull(3))) {
                        item.cid = cursor.getString(3)
                    } else {
                        item.cid = ""
                    }
                    relation.add(item)
                }
            }
            return
        } finally {
            // Closing in finally covers the early return and any exception thrown while reading.
            cursor.close()
        }
    }

    /**
     * Returns null when no room matches rid and myCid; otherwise only the first result row is
     * mapped.
     */
    override fun findPair(rid:String?, myCid:String?):ChatRoomEntry? {
        // Four placeholders: the first two filter the subquery that keeps only the newest message
        // by created_at_ns, and the last two filter the room. The column order fixes the indexes
        // read below: 0–18 room, 19–25 local, 26–38 message.
        val statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT room.rid AS room_rid, room.relation_id AS room_relation_id, room.my_cid AS room_my_cid, room.chat_type AS room_chat_type, room.group_name AS room_group_name, room.group_icon_no AS room_group_icon_no, room.group_icon_cid AS room_group_icon_cid, room.group_member_counts AS room_group_member_counts, room.group_kicker_name AS room_group_kicker_name, room.group_kicker_cid AS room_group_kicker_cid, room.talk_member_cid AS room_talk_member_cid, room.push_status AS room_push_status, room.display_status AS room_display_status, room.group_kicked_at_ns AS room_group_kicked_at_ns, room.last_message_at_ns AS room_last_message_at_ns, room.created_at_ns AS room_created_at_ns, room.updated_at_ns AS room_updated_at_ns, room.joined_at_ns AS room_joined_at_ns, room.last_read_at_ns AS room_last_read_at_ns, local.relation_id AS local_relation_id, local.rid AS local_rid, local.my_cid AS local_my_cid, local.unread_count AS local_unread_count, local.last_created_at_ns AS local_last_created_at_ns, local.last_reaction_at_ns AS local_last_reaction_at_ns, local.last_updated_at_ns AS local_last_updated_at_ns, current_message.relation_id AS current_message_relation_id, current_message.uuid AS current_message_uuid, current_message.rid AS current_message_rid, current_message.cid AS current_message_cid, current_message.type AS current_message_type, current_message.text AS current_message_text, current_message.message_args AS current_message_message_args, current_message.message_args_cids AS current_message_message_args_cids, current_message.my_cid AS current_message_my_cid, current_message.sub_type AS current_message_sub_type, current_message.created_at_ns AS current_message_created_at_ns, current_message.updated_at_ns AS current_message_updated_at_ns, current_message.reaction_updated_at_ns AS current_message_reaction_updated_at_ns FROM t_firestorechat_rooms AS room LEFT JOIN t_firestorechat_room_local_values AS local ON room.relation_id = local.relation_id LEFT JOIN (SELECT * FROM t_firestorechat_messages WHERE rid = ? AND my_cid = ? ORDER BY created_at_ns DESC LIMIT 1) AS current_message ON current_message.relation_id = room.relation_id WHERE room.rid = ? AND room.my_cid = ?", 4)
        if (rid == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, rid)
        }
        // The same rid and myCid values are bound again at 3 and 4 because the outer WHERE repeats
        // them.
        if (myCid == null) statement.bindNull(2) else statement.bindString(2, myCid)
        if (rid == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, rid)
        }
        if (myCid == null) statement.bindNull(4) else statement.bindString(4, myCid)
        val db = target as RoomDatabase
        // Fails fast if this blocking call is made on a thread that holds a coroutine-based Room
        // transaction.
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = query(db, statement, true, null)
        try {
            // First pass: collect the relation ids whose members have to be loaded
            val membersByRelation = ArrayMap<String, ArrayList<FirestoreChatMemberDto>>()
            while (cursor.moveToNext()) {
                val relationID = cursor.getString(1)
                // Each distinct relation id gets one empty list, so fillMembers binds each id only
                // once.
                if (membersByRelation[relationID] == null) {
                    membersByRelation[relationID] = ArrayList()
                }
            }
            // Rewinds after the collection pass; moveToFirst below then reports false when the
            // query matched no room.
            cursor.moveToPosition(-1)
            // Members are filled before mapping so the list picked at the end is already
            // populated.
            fillMembers(membersByRelation)
            if (!cursor.moveToFirst()) {
                return null
            }
            val room = FirestoreChatRoomDto()
            room.rid = if (cursor.isNull(0)) "" else cursor.getString(0)
            room.relationID = if (cursor.isNull(1)) "" else cursor.getString(1)
            room.myCID = if (cursor.isNull(2)) "" else cursor.getString(2)
            room.chatType = if (cursor.isNull(3)) "" else cursor.getString(3)
            room.groupName = if (cursor.isNull(4)) "" else cursor.getString(4)
            room.groupIconNo = cursor.getInt(5)
            room.groupIconCID = if (cursor.isNull(6)) "" else cursor.getString(6)
            room.groupMemberCounts = cursor.getInt(7)
            room.groupKickerName = if (cursor.isNull(8)) "" else cursor.getString(8)
            room.groupKickerCID = if (cursor.isNull(9)) "" else cursor.getString(9)
            room.talkMemberCID = if (cursor.isNull(10)) "" else cursor.getString(10)
            // Any nonzero stored value maps to true, zero to false.
            room.pushStatus = cursor.getInt(11) != 0
            room.displayStatus = if (cursor.isNull(12)) "" else cursor.getString(12)
            room.groupKickedAtNS = cursor.getLong(13)
            room.lastMessageAtNS = cursor.getLong(14)
            room.createdAtNS = cursor.getLong(15)
            room.updatedAtNS = cursor.getLong(16)
            room.joinedAtNS = cursor.getLong(17)
            room.lastReadAtNS = cursor.getLong(18)

            // The local values only exist when at least one of their columns is set
            val local: ChatRoomLocalValue?
            if (cursor.isNull(19) && cursor.isNull(20) && cursor.isNull(21) && cursor.isNull(22)
                && cursor.isNull(23) && cursor.isNull(24) && cursor.isNull(25)) {
                // All seven columns NULL is what the LEFT JOIN yields when no local-values row
                // exists for the relation.
                local = null
            } else {
                local = ChatRoomLocalValue()
                local.relationID = if (cursor.isNull(19)) "" else cursor.getString(19)
                local.rid = if (cursor.isNull(20)) "" else cursor.getString(20)
                local.myCID = if (cursor.isNull(21)) "" else cursor.getString(21)
                local.unreadCount = cursor.getInt(22)
                local.lastCreatedAtNS = cursor.getLong(23)
                local.lastReactionAtNS = cursor.getLong(24)
                local.lastUpdatedAtNS = cursor.getLong(25)
            }

            // The current message only exists when at least one of its columns is set
            val currentMessage: FirestoreChatMessageDto?
            if (cursor.isNull(26) && cursor.isNull(27) && cursor.isNull(28) && cursor.isNull(29)
                && cursor.isNull(30) && cursor.isNull(31) && cursor.isNull(32) && cursor.isNull(33)
                && cursor.isNull(34) && cursor.isNull(35) && cursor.isNull(36) && cursor.isNull(37)
                && cursor.isNull(38)) {
                // All thirteen columns NULL means the subquery found no message, so the entry gets
                // no current message.
                currentMessage = null
            } else {
                currentMessage = FirestoreChatMessageDto()
                currentMessage.relationID = if (cursor.isNull(26)) "" else cursor.getString(26)
                currentMessage.uuid = if (cursor.isNull(27)) "" else cursor.getString(27)
                currentMessage.rid = if (cursor.isNull(28)) "" else cursor.getString(28)
                currentMessage.cid = if (cursor.isNull(29)) "" else cursor.getString(29)
                currentMessage.type = if (cursor.isNull(30)) "" else cursor.getString(30)
                currentMessage.text = if (cursor.isNull(31)) "" else cursor.getString(31)
                currentMessage.messageArgs = if (cursor.isNull(32)) "" else cursor.getString(32)
                currentMessage.messageArgsCids = if (cursor.isNull(33)) "" else cursor.getString(33)
                currentMessage.myCID = if (cursor.isNull(34)) "" else cursor.getString(34)
                currentMessage.subType = if (cursor.isNull(35)) "" else cursor.getString(35)
                currentMessage.createdAtNS = cursor.getLong(36)
                currentMessage.updatedAtNS = cursor.getLong(37)
                currentMessage.reactionUpdatedAtNS = cursor.getLong(38)
            }

            // Looks up the list by the first row's relation id; the empty fallback keeps members
            // non-null.
            val members = membersByRelation[cursor.getString(1)] ?: ArrayList()
            val entry = ChatRoomEntry()
            entry.room = room
            entry.localValue = local
            // The raw message DTO is wrapped in FirestoreChatMessageData; a missing message stays
            // null.
            entry.currentMessage = currentMessage?.let { FirestoreChatMessageData(it) }
            entry.members = members
            return entry
        } finally {
            cursor.close()
            // The statement is released only after the cursor is closed, both in the finally
            // block.
            statement.release()
        }
    }

    override fun labelFor(dayOfWeek: Int): CharSequence {
        // dayOfWeek is 1-based: 1 reads index 0 and 7 reads index 6; values outside 1..7 throw
        // ArrayIndexOutOfBoundsException.
        return (target as Array<out CharSequence>)[dayOfWeek - 1]
    }

    override fun formatTitle(day: Day): CharSequence {
        // Formats day.date with the held DateFormat, so the text follows that format's pattern and
        // locale.
        return (target as DateFormat).format(day.date)
    }

    override fun toString(): String {
        return when (mode) {
            // For mode 2 the text is the wrapped Field's own description; every other mode uses
            // the default Object text.
            2 -> (target as Field).toString()
            else -> super.toString()
        }
    }
}
