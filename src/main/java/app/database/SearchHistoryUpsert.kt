/*
 * Records one search history entry and then trims older entries of the same type. It first tries
 * an insert that ignores conflicts, then falls back to updating the row with the same type and
 * searchText. The result reports whether either step wrote a row.
 */
package app.database

import android.content.ContentValues
import app.chat.serial.DatabaseCallback
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import dto.SearchHistoryDto
import net.sqlcipher.database.SQLiteDatabase

class SearchHistoryUpsert(
    private val history: SearchHistoryDto,
    private val limit: Int
) : DatabaseCallback<Any?> {

    override fun execute(connection: SQLiteDatabase): Any {
        val dao = SearchHistoryDao(connection)
        var success: Boolean

        val values = ContentValues().apply {
            put("type", history.type)
            put("searchText", history.searchText)
            put("searchedAt", history.searchedAt)
        }

        val insertId = connection.insertWithOnConflict(
            "t_search_history",
            null,
            values,
            SQLiteDatabase.CONFLICT_IGNORE
        )

        // insertWithOnConflict returns -1 when the ignore rule skips the row, and that is what
        // sends a repeated search to the update.
        success = if (insertId != -1L) {
            true
        } else {
            val updateRows = connection.update(
                "t_search_history",
                values,
                "type = ? AND searchText = ? ",
                arrayOf(history.type.toString(), history.searchText)
            )
            updateRows > 0
        }

        val results = dao.getSearchHistoryByType(history.type)

        // A limit of zero or less turns trimming off, though the list above is still read.
        if (limit <= 0) {
            return success
        }

        if (results.size < limit) {
            return success
        }

        // With limit 10 and 12 rows returned, the row at index 9 is the cutoff. Rows of that type
        // with a strictly earlier searchedAt are deleted, and rows sharing its timestamp stay.
        val oldest = results[limit - 1] as SearchHistoryDto

        val whereClause = "type = ? AND searchedAt < ?"
        val whereArgs = arrayOf(
            oldest.type.toString(),
            oldest.searchedAt.toString()
        )
        connection.delete("t_search_history", whereClause, whereArgs)

        return success
    }
}
