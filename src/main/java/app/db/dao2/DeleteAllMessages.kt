package app.db.dao2

import app.invalidation.m_2
import app.invalidation.s_2

@Suppress(
    "unchecked_cast",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "RemoveExplicitTypeArguments",
    "UNUSED_ANONYMOUS_PARAMETER"
)
class DeleteAllMessages(database: m_2) : s_2(database) {

    /**
     * With no WHERE clause, every row in the table is removed.
     */
    override fun b(): String = "DELETE FROM t_firestorechat_messages"
}
