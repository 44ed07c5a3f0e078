/*
 * Holds a shared SQLite statement that deletes the message rows whose uuid and my_cid equal the
 * two bound arguments, in that order.
 */
package app.db.dao2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class DeleteMessageByUuidAndCid (database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages WHERE uuid = ? AND my_cid = ?"
}
