package app.db.dao2

import app.invalidation.m_2
import app.invalidation.s_2

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class DeleteMessagesByMyCid (database: m_2) : s_2(database) {

    /**
     * Removes every row for one my_cid, whatever its rid.
     */
    override fun b(): String = "DELETE FROM t_firestorechat_messages WHERE my_cid = ?"
}
