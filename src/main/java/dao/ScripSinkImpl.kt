package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.db.dao2.ScripDao
import app.db.dao2.ScripSink
import app.dto.ScripWidgetDto

/**
 * The ScripSink accessor of the Room database, over the scrip widget rows (t_scrip_datas): rows are
 * written and their warning set through ScripDao's statements, clear empties the table. Every write
 * runs in its own transaction.
 */
class ScripSinkImpl(private val database: RoomDatabase) : ScripSink {
    private val rows = ScripDao(database)
    private val clearStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM t_scrip_datas"
    }

    override fun insertAll(records: ArrayList<*>) {
        rows.insertRecords(*records.filterIsInstance<ScripWidgetDto>().toTypedArray())
    }

    override fun updateWarning(myCid: String, msg: String) {
        // ScripDao sets warning to its second argument on the row of its first.
        rows.deleteByPair(myCid, msg)
    }

    override fun clear() {
        database.assertNotSuspendingTransaction()
        val statement = clearStatement.acquire()
        database.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            clearStatement.release(statement)
        }
    }
}
