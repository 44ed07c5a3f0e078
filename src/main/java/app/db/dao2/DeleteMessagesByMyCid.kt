/*
 * Holds a shared SQLite statement that deletes all message rows whose my_cid equals its single
 * bound argument; matching none deletes nothing.
 */
package app.db.dao2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class DeleteMessagesByMyCid (database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages WHERE my_cid = ?"
}
