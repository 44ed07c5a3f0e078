package app.db.dao2

import app.invalidation.m_2
import app.invalidation.s_2

@Suppress("unchecked_cast", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveExplicitTypeArguments", "UNUSED_ANONYMOUS_PARAMETER")
class DeleteMessageByUuidAndCid (database: m_2) : s_2(database) {

    /**
     * Index 1 is uuid and index 2 is my_cid, unlike MessageDeleteAdapter's order.
     */
    override fun b(): String = "DELETE FROM t_firestorechat_messages WHERE uuid = ? AND my_cid = ?"
}
