package app.db.dao2

import app.invalidation.m_2
import app.invalidation.s_2

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class DeleteMessagesByRidAndCid(database: m_2) : s_2(database) {

    /**
     * Callers bind rid at index 1 and my_cid at index 2.
     */
    override fun b(): String = "DELETE FROM t_firestorechat_messages WHERE rid = ? AND my_cid = ?"
}
