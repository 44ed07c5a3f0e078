/*
 * Deletes one chat message row by three columns: Room calls bind once per entity on the statement
 * from createQuery, and the bind order my_cid, rid, uuid must match the placeholders.
 */
package app.db.dao2

import app.dto.FirestoreChatMessageDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class MessageDeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<Any>(database) {

    override fun createQuery(): String = "DELETE FROM `t_firestorechat_messages` WHERE `my_cid` = ? AND `rid` = ? AND `uuid` = ?"

    override fun bind(statement: SupportSQLiteStatement, item: Any) {
        val entity = item as FirestoreChatMessageDto
        // A null field binds NULL, and since `x = NULL` is never true in SQL, that entity deletes
        // no row.
        if (entity.myCID == null) statement.bindNull(1) else statement.bindString(1, entity.myCID)
        if (entity.rid == null) statement.bindNull(2) else statement.bindString(2, entity.rid)
        if (entity.uuid == null) statement.bindNull(3) else statement.bindString(3, entity.uuid)
    }
}
