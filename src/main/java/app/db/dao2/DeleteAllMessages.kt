/*
 * Holds a reusable compiled statement that deletes every row of the messages table; callers
 * acquire it, execute, then release it.
 */
package app.db.dao2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

@Suppress(
    "unchecked_cast",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "RemoveExplicitTypeArguments",
    "UNUSED_ANONYMOUS_PARAMETER"
)
class DeleteAllMessages(database: RoomDatabase) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM t_firestorechat_messages"
}
