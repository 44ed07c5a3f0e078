/*
 * Loads schedule categories ordered by AlarmDisplayOrder and hands each cursor row to
 * SearchHistoryDao.readTag for conversion, while create returns an empty ConcurrentSkipListMap.
 */
package app.dbloader

import app.chat.serial.DatabaseCallback
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import net.sqlcipher.database.SQLiteDatabase
import java.util.concurrent.ConcurrentSkipListMap

class ScheduleCategoryDao : DataLoader {
    override fun create(): Any {
        return ConcurrentSkipListMap<Any, Any>()
    }

    override fun query(database: SQLiteDatabase): Any {
        val cursor = database.query(
            "SightScheduleCategory",
            null,
            "AlarmDisplayOrder != -1",
            null,
            null,
            null,
            "AlarmDisplayOrder ASC"
        )
        val list = mutableListOf<Any>()
        try {
            while (cursor.moveToNext()) {
                list.add(SearchHistoryDao.readTag(cursor))
            }
        } finally {
            // Closing in finally releases the cursor even if readTag throws part way through.
            cursor.close()
        }
        return list
    }

}
