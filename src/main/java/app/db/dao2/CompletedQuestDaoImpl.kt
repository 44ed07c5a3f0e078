/*
 * Implements CompletedQuestDao with Room against the t_completed_quests table, keyed by cid. Each
 * write runs inside a database transaction that is ended in a finally block, so a thrown error
 * rolls it back. Reads bind cid into a pooled RoomSQLiteQuery and map each cursor row to a
 * CompletedQuestDto. Every public method first asserts it is not inside a suspending transaction.
 */
package app.db.dao2

import androidx.room.util.query

import androidx.room.util.getColumnIndexOrThrow

import app.dto.CompletedQuestDto
import androidx.room.EntityInsertionAdapter
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import util001.framework.init.ResourceKeys

class CompletedQuestDaoImpl(
    val database: RoomDatabase
) : CompletedQuestDao {

    /**
     * Built once per DAO; the adapter compiles its INSERT OR REPLACE statement and reuses it for
     * every row passed in.
     */
    val insertAdapter = CompletedQuestInsertAdapter(database)
    val deleteStatement = CompletedQuestDeleteStatement(database)

    override fun insertAll(quests: List<CompletedQuestDto>) {
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            // All rows go in one transaction; if any insert throws, setTransactionSuccessful is
            // skipped and endTransaction rolls the whole batch back.
            insertAdapter.insert(quests)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteByCid(cid: String) {
        database.assertNotSuspendingTransaction()
        // acquire hands out the shared compiled statement, which must go back through release in
        // the finally block so later calls can reuse it.
        val stmt = deleteStatement.acquire()
        stmt.bindString(1, cid)
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteStatement.release(stmt)
        }
    }

    override fun getCompletedQuests(cid: String): ArrayList<CompletedQuestDto> {
        val sql = "SELECT * FROM t_completed_quests WHERE cid = ?"
        val query = RoomSQLiteQuery.acquire(sql, 1)
        query.bindString(1, cid)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, query, false, null)
        return try {
            // Columns are looked up by name, so the mapping does not depend on SELECT * column
            // order; a missing column throws.
            val idxCid = getColumnIndexOrThrow(cursor, "cid")
            val idxQuest = getColumnIndexOrThrow(cursor, "quest")
            // Presized to the row count; when no row matches, an empty list is returned.
            val results = ArrayList<CompletedQuestDto>(cursor.count)
            while (cursor.moveToNext()) {
                val item = CompletedQuestDto()
                val cidValue = if (cursor.isNull(idxCid)) null else cursor.getString(idxCid)
                // A null cid column fails here instead of being stored
                checkNotNull(cidValue)
                item.cid = cidValue ?: ""
                item.quest = cursor.getInt(idxQuest)
                results.add(item)
            }
            results
        } finally {
            // Closing the cursor and releasing the query also happen when mapping throws.
            cursor.close()
            query.release()
        }
    }

    class CompletedQuestInsertAdapter(
        db: RoomDatabase
    ) : EntityInsertionAdapter<Any>(db) {

        /**
         * OR REPLACE makes a row that conflicts with an existing constraint overwrite it instead
         * of failing the batch.
         */
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `t_completed_quests` (`cid`,`quest`) VALUES (?,?)"

        override fun bind(stmt: SupportSQLiteStatement, entity: Any) {
            // The adapter is typed to Any, so any object other than a CompletedQuestDto fails this
            // cast with ClassCastException.
            val dto = entity as CompletedQuestDto
            val cidVal = dto.cid
            if (cidVal != null) {
                stmt.bindString(1, cidVal)
            } else {
                stmt.bindNull(1)
            }
            // quest is widened to Long for binding, for example quest 7 binds as 7L.
            stmt.bindLong(2, dto.quest.toLong())
        }
    }

    class CompletedQuestDeleteStatement(
        db: RoomDatabase
    ) : SharedSQLiteStatement(db) {
        override fun createQuery(): String = "DELETE FROM t_completed_quests WHERE cid = ?"
    }
}
