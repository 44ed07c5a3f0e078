/*
 * Extends SupportSQLiteProgram with execution as insert or update/delete.
 */
package db.statement

import androidx.sqlite.db.SupportSQLiteProgram

interface WritableStatement : SupportSQLiteProgram {
    fun executeInsert(): Long
    fun executeUpdateDelete(): Int
}
