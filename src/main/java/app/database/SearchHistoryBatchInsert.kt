/*
 * Inserts a list of search history entries with multi-row INSERT statements. Batches keep each
 * statement within BaseDao.MAX_SQL_VARIABLES bound values, at three values per row. Each batch
 * compiles, binds, executes and closes its own statement, and true is returned once all batches
 * run.
 */
package app.database

import app.chat.serial.DatabaseCallback
import dao.BaseDao
import com.quanefen.sight.db.dao.app.SearchHistoryDao
import dto.SearchHistoryDto
import kotlin.math.ceil
import net.sqlcipher.database.SQLiteDatabase

class SearchHistoryBatchInsert(
    private val searchHistory: List<SearchHistoryDto>
) : DatabaseCallback<Any?> {

    override fun execute(connection: SQLiteDatabase): Any {
        val dao = SearchHistoryDao(connection)
        val items = searchHistory
        val bindLimit = BaseDao.MAX_SQL_VARIABLES
        val columnsCount = 3 // type, searchText, searchedAt
        val batchSize = bindLimit / columnsCount
        // If the limit were 999, batchSize is 333, and 700 items give ceil(700 / 333) = 3 batches,
        // the last inserting 700 - 666 = 34 rows. An empty list gives 0 batches and returns at
        // once.
        val batchCount = ceil(items.size.toDouble() / batchSize).toInt()

        if(batchCount < 1) return true

        for (i in 1..batchCount) {
            val insertCount = if (i == batchCount) items.size - (batchSize * (i - 1)) else batchSize
            val sb = StringBuilder()
            sb.append(SearchHistoryDao.insertSearchHistorySql)
            // Only insertCount - 1 groups are appended, so the base SQL must already carry the
            // first (?,?,?) group for bind positions up to insertCount * 3 to exist.
            repeat(insertCount - 1) {
                sb.append(", (?,?,?)")
            }

            dao.db.compileStatement(sb.toString()).apply {
                try {
                    var bindIdx = 1

                    for (idx in (batchSize * (i - 1)) until ((batchSize * (i - 1)) + insertCount)) {
                        // bindIdx is the row's offset within the batch times three; adding 1, 2
                        // and 3 gives the 1-based positions of that row's type, searchText and
                        // searchedAt.
                        bindIdx = (idx - (batchSize * (i - 1))) * columnsCount
                        val item = items[idx]
                        bindLong(bindIdx + 1, item.type.toLong())
                        bindString(bindIdx + 2, item.searchText)
                        bindLong(bindIdx + 3, item.searchedAt)
                    }

                    executeInsert()

                } finally {
                    close()
                }
            }
        }

        return true
    }
}
