/*
 * Writes chat messages into the messages table, replacing any row that clashes on a unique key;
 * Room binds each entity into the statement from createQuery before running it.
 */
package app.db.dao2

import app.dto.FirestoreChatMessageDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class MessageInsertAdapter(
    database: RoomDatabase,
) : EntityInsertionAdapter<Any>(database) {

    /**
     * The thirteen column names and placeholders pair up by position, so adding a column means
     * changing this list, the VALUES count and the bind indices together.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `t_firestorechat_messages` (`uuid`,`rid`,`cid`,`type`,`text`,`relation_id`,`message_args`,`message_args_cids`,`my_cid`,`sub_type`,`created_at_ns`,`updated_at_ns`,`reaction_updated_at_ns`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, item: Any) {
        val value = item as FirestoreChatMessageDto
        // Each nullable string binds NULL when absent, so an entity with no text stores NULL in
        // `text` rather than an empty string.
        if (value.uuid == null) statement.bindNull(1) else statement.bindString(1, value.uuid)
        if (value.rid == null) statement.bindNull(2) else statement.bindString(2, value.rid)
        if (value.cid == null) statement.bindNull(3) else statement.bindString(3, value.cid)
        if (value.type == null) statement.bindNull(4) else statement.bindString(4, value.type)
        if (value.text == null) statement.bindNull(5) else statement.bindString(5, value.text)
        if (value.relationID == null) statement.bindNull(6) else statement.bindString(6, value.relationID)
        if (value.messageArgs == null) statement.bindNull(7) else statement.bindString(7, value.messageArgs)
        if (value.messageArgsCids == null) statement.bindNull(8) else statement.bindString(8, value.messageArgsCids)
        if (value.myCID == null) statement.bindNull(9) else statement.bindString(9, value.myCID)
        if (value.subType == null) statement.bindNull(10) else statement.bindString(10, value.subType)
        // The three timestamps are bound as longs with no null branch, after the ten string
        // columns.
        statement.bindLong(11, value.createdAtNS)
        statement.bindLong(12, value.updatedAtNS)
        statement.bindLong(13, value.reactionUpdatedAtNS)
    }
}
