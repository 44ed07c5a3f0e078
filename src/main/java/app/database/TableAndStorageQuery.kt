/*
 * Answers one of two questions about the database, picked by mode. Mode 0 returns a Boolean
 * telling whether a table named by argument exists. Any other mode counts the t_item rows per
 * storageType for the character whose id is argument and returns them as a map. Both paths close
 * their cursor in finally.
 */
package app.database

import android.database.sqlite.SQLiteException
import app.chat.serial.DatabaseCallback
import dao.BaseDao
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class TableAndStorageQuery(private val argument: String, private val mode: Int): DatabaseCallback<Any?> {

    override fun execute(connection: SQLiteDatabase): Any {

        if(mode == 0) { // table check
            val maxBindLimit = BaseDao.MAX_SQL_VARIABLES

            var returning: Boolean

            // sqlite_master lists schema objects, so COUNT(*) is 1 for an existing table of that
            // name and 0 otherwise. A SQLiteException of the caught type gives false.
            val cursor = connection.query(
                "sqlite_master",
                arrayOf("COUNT(*) AS cnt"),
                "type='table' and name=?",
                arrayOf(argument),
                null,
                null,
                null
            )

            returning = try {
                var count = 0
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(cursor.getColumnIndex("cnt"))
                }
                count > 0
            } catch (_: SQLiteException) {
                false
            } finally {
                cursor.close()
            }

            return returning

        } else { // count by storageType
            val dao = ItemListDao(connection)

            val cursor = connection.rawQuery(
                "SELECT storageType, COUNT(*) as count FROM t_item WHERE characterId = ? GROUP BY storageType",
                arrayOf(argument)
            )

            val results = HashMap<String, Int>()

            try {
                while (cursor.moveToNext()) {
                    val storageType = cursor.getColumnIndex("storageType")
                    val count = cursor.getColumnIndex("count")

                    // getColumnIndex returns -1 for an absent column, and such rows are skipped
                    // instead of failing.
                    if(storageType < 0) continue
                    if(count < 0) continue

                    results[cursor.getString(storageType)] = cursor.getInt(count)
                }
            } finally {
                cursor.close()
            }

            return results
        }
    }
}
