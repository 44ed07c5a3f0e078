/*
 * Holds a shared SQLite statement that deletes message rows matching both rid (argument 1) and
 * my_cid (argument 2); Room reuses one compiled statement.
 */
package app.db.dao2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class DeleteMessagesByRidAndCid(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages WHERE rid = ? AND my_cid = ?"
}
