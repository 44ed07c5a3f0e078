package app.db.dao2

import app.dto.CompletedQuestDto
import app.invalidation.d_2
import app.invalidation.m_2
import app.invalidation.q_2
import app.invalidation.s_2
import db.statement.f_2
import kotlin.jvm.internal.i_2
import u4.m0_2
import util001.framework.init.ResourceKeys

class CompletedQuestDaoImpl(
    val database: m_2
) : CompletedQuestDao {

    val insertAdapter = CompletedQuestInsertAdapter(database)
    val deleteStatement = CompletedQuestDeleteStatement(database)

    override fun insertAll(quests: List<CompletedQuestDto>) {
        database.b()
        database.c()
        // Because of the finally block, j() runs even when the insert throws; o() is reached only
        // after every row was written.
        try {
            insertAdapter.e(quests)
            database.o()
        } finally {
            database.j()
        }
    }

    override fun deleteByCid(cid: String) {
        database.b()
        // The statement is acquired before binding. c(stmt) in finally returns it even if the
        // delete fails.
        val stmt = deleteStatement.a()
        stmt.bindString(1, cid)
        database.c()
        try {
            stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteStatement.c(stmt)
        }
    }

    override fun getCompletedQuests(cid: String): ArrayList<CompletedQuestDto> {
        val sql = "SELECT * FROM t_completed_quests WHERE cid = ?"
        // 1 is the number of bind arguments in sql.
        val query = q_2.f(1, sql)
        query.bindString(1, cid)
        database.b()
        val cursor = m0_2.E(database, query, false)
        return try {
            val idxCid = androidx.activity.x_2.u0("cid", cursor)
            val idxQuest = androidx.activity.x_2.u0("quest", cursor)
            val results = ArrayList<CompletedQuestDto>(cursor.count)
            while (cursor.moveToNext()) {
                val item = CompletedQuestDto()
                // An explicit isNull check lets the null check below see null.
                val cidValue = if (cursor.isNull(idxCid)) null else cursor.getString(idxCid)
                // A null cid column fails here instead of being stored
                i_2.f(cidValue, ResourceKeys.cidNullCheckMessage)
                item.cid = cidValue
                item.quest = cursor.getInt(idxQuest)
                results.add(item)
            }
            results
        } finally {
            cursor.close()
            query.release()
        }
    }

    class CompletedQuestInsertAdapter(
        db: m_2
    ) : d_2(db, 1) {

        /**
         * With OR REPLACE, a conflicting row is overwritten instead of raising a constraint error.
         */
        override fun b(): String =
            "INSERT OR REPLACE INTO `t_completed_quests` (`cid`,`quest`) VALUES (?,?)"

        override fun d(stmt: f_2, entity: Any) {
            val dto = entity as CompletedQuestDto
            val cidVal = dto.cid
            // A null cid is stored as SQL NULL. WHERE cid = ? never matches NULL, so
            // getCompletedQuests never returns such rows.
            if (cidVal != null) {
                stmt.bindString(1, cidVal)
            } else {
                stmt.bindNull(1)
            }
            // bindLong needs a Long, so quest is widened here.
            stmt.bindLong(2, dto.quest.toLong())
        }
    }

    class CompletedQuestDeleteStatement(
        db: m_2
    ) : s_2(db) {
        override fun b(): String = "DELETE FROM t_completed_quests WHERE cid = ?"
    }
}
