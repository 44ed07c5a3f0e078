package app.db.dao2

import androidx.activity.x_2
import app.dto.FirestoreChatMemberDto
import app.invalidation.d_2
import app.invalidation.m_2
import app.invalidation.q_2
import app.invalidation.s_2
import db.statement.f_2
import u4.m0_2

/**
 * Reads and writes rows of t_firestorechat_members. Every method calls database.c() and later
 * database.j(), and reaches database.o() only if its statement finishes without throwing.
 */
class ChatMemberDao(val database: m_2) : SatisfactionQueryDao{
    val insertAdapter = ChatMemberInsertAdapter(database)

    init {
        // The delete adapter is built but never kept.
        ChatMemberDeleteAdapter(database)
    }

    val deleteByRidMyCidStatement = DeleteByRidMyCidStatement(database)
    val deleteByRidCidStatement = DeleteByRidCidStatement(database)
    val deleteByMyCidStatement = DeleteByMyCidStatement(database)
    val deleteAllStatement = DeleteAllChatMembersStatement(database)

    /**
     * The statement is taken before c() and handed back after j() in the finally block, so it is
     * returned even when the delete throws.
     */
    override fun deleteAll() {
        database.b()
        val stmt = deleteAllStatement.a()
        database.c()
        try {
            stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteAllStatement.c(stmt)
        }
    }

    /**
     * Filters on rid and my_cid. A null rid binds NULL, and `rid = NULL` is never true in SQL, so
     * a null rid always yields an empty list.
     */
    override fun getAllByCidAndNpc(rid: String?, myCids: String): ArrayList<FirestoreChatMemberDto> {
        val sql = "SELECT * FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
        val _statement: q_2 = q_2.f(2, sql)
        if (rid == null) {
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, rid)
        }
        _statement.bindString(2, myCids)

        database.b()
        database.c()
        try {
            val _result = m0_2.E(database, _statement, false)
            try {
                val _cursorIndexOfRid = x_2.u0("rid", _result)
                val _cursorIndexOfRelationID = x_2.u0("relation_id", _result)
                val _cursorIndexOfMyCID = x_2.u0("my_cid", _result)
                val _cursorIndexOfCid = x_2.u0("cid", _result)
                // Sized from the cursor count. No matching rows gives an empty list, never null.
                val _result2 = ArrayList<FirestoreChatMemberDto>(_result.count)
                while (_result.moveToNext()) {
                    val _item = FirestoreChatMemberDto()
                    _item.rid = _result.getString(_cursorIndexOfRid)
                    _item.relationID = _result.getString(_cursorIndexOfRelationID)
                    _item.myCID = _result.getString(_cursorIndexOfMyCID)
                    _item.cid = _result.getString(_cursorIndexOfCid)
                    _result2 += _item
                }
                database.o()
                return _result2
            } finally {
                // The cursor closes before the statement is released, on success and on failure
                // alike.
                _result.close()
                _statement.release()
            }
        } finally {
            database.j()
        }
    }

    override fun insertAll(datas: List<FirestoreChatMemberDto>) {
        database.b()
        database.c()
        try {
            insertAdapter.e(datas)
            database.o()
        } finally {
            database.j()
        }
    }

    /**
     * Matches the my_cid column, not cid.
     */
    override fun deleteByCid(myCid: String) {
        database.b()
        val stmt = deleteByMyCidStatement.a()
        stmt.bindString(1, myCid)
        database.c()
        try {
            stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteByMyCidStatement.c(stmt)
        }
    }

    /**
     * Deletes rows matching both rid and my_cid. As in getAllByCidAndNpc, a null rid binds NULL
     * and so deletes nothing.
     */
    override fun updateWarning(rid: String?, myCID: String) {
        database.b()
        val stmt = deleteByRidMyCidStatement.a()
        if (rid == null)
            stmt.bindNull(1)
        else
            stmt.bindString(1, rid)
        stmt.bindString(2, myCID)
        database.c()
        try {
            stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteByRidMyCidStatement.c(stmt)
        }
    }

    override fun updateMaintenance(cid: String, rid: String, myCID: String) {
        database.b()
        val stmt = deleteByRidCidStatement.a()
        // Bind order follows the placeholders (rid, cid, my_cid), not the parameter order.
        stmt.bindString(1, rid)
        stmt.bindString(2, cid)
        stmt.bindString(3, myCID)
        database.c()
        try {
            stmt.executeUpdateDelete()
            database.o()
        } finally {
            database.j()
            deleteByRidCidStatement.c(stmt)
        }
    }

    /**
     * With OR REPLACE, a row that clashes with an existing one on a unique key replaces it instead
     * of failing the insert.
     */
    class ChatMemberInsertAdapter(database: m_2) : d_2(database, 1) {
        override fun b(): String =
            "INSERT OR REPLACE INTO `t_firestorechat_members` (`rid`,`relation_id`,`my_cid`,`cid`) VALUES (?,?,?,?)"

        /**
         * Indexes 1 to 4 follow the column list, and each null field binds SQL NULL. Any type
         * other than FirestoreChatMemberDto throws ClassCastException at the cast.
         */
        override fun d(statement: f_2, data: Any) {
            data as FirestoreChatMemberDto
            val _tmpRid: String? = data.rid
            if (_tmpRid == null)
                statement.bindNull(1)
            else
                statement.bindString(1, _tmpRid)
            val _tmpRelationID: String? = data.relationID
            if (_tmpRelationID == null)
                statement.bindNull(2)
            else
                statement.bindString(2, _tmpRelationID)
            val _tmpMyCID: String? = data.myCID
            if (_tmpMyCID == null)
                statement.bindNull(3)
            else
                statement.bindString(3, _tmpMyCID)
            val _tmpCid: String? = data.cid
            if (_tmpCid == null)
                statement.bindNull(4)
            else
                statement.bindString(4, _tmpCid)
        }
    }

    class ChatMemberDeleteAdapter(database: m_2) : d_2(database, 0) {
        override fun b(): String =
            "DELETE FROM `t_firestorechat_members` WHERE `my_cid` = ? AND `rid` = ? AND `cid` = ?"

        /**
         * Bind order (my_cid, rid, cid) follows this WHERE clause, not the column order used by
         * the insert.
         */
        override fun d(statement: f_2, data: Any) {
            data as FirestoreChatMemberDto
            val _tmpMyCID: String? = data.myCID
            if (_tmpMyCID == null)
                statement.bindNull(1)
            else
                statement.bindString(1, _tmpMyCID)
            val _tmpRid: String? = data.rid
            if (_tmpRid == null)
                statement.bindNull(2)
            else
                statement.bindString(2, _tmpRid)
            val _tmpCid: String? = data.cid
            if (_tmpCid == null)
                statement.bindNull(3)
            else
                statement.bindString(3, _tmpCid)

        }
    }

    class DeleteByRidMyCidStatement(database: m_2) : s_2(database) {
        override fun b(): String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND my_cid = ?"
    }

    class DeleteByRidCidStatement(database: m_2) : s_2(database) {
        override fun b(): String = "DELETE FROM t_firestorechat_members WHERE rid = ? AND cid = ? AND my_cid = ?"
    }

    class DeleteByMyCidStatement(database: m_2) : s_2(database) {
        override fun b(): String = "DELETE FROM t_firestorechat_members WHERE my_cid = ?"
    }

    class DeleteAllChatMembersStatement(database: m_2) : s_2(database) {
        override fun b(): String = "DELETE FROM t_firestorechat_members"
    }
}
