/*
 * Reads the schedule category rows whose DisplayOrder is not -1, in ascending DisplayOrder, and
 * turns each row into a ReactionIcon via readDisplayItem. The cursor is closed in finally, so a
 * failing row read still releases it.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.chat.stamp.ReactionIcon
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase

class ScheduleCategoryQuery : DatabaseCallback<List<ReactionIcon>> {

    override fun execute(connection: SQLiteDatabase): List<ReactionIcon> {
        val results = mutableListOf<ReactionIcon>()
        val cursor = connection.query(
            "SightScheduleCategory",
            null,
            "DisplayOrder != -1",
            null, null, null,
            "DisplayOrder ASC"
        )

        try {
            while (cursor.moveToNext()) {
                results.add(SearchHistoryDao.readDisplayItem(cursor))
            }
        } finally {
            cursor.close()
        }

        return results
    }
}
