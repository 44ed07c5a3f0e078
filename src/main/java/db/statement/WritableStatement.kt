package db.statement

import androidx.sqlite.db.SupportSQLiteProgram as SqlProgram

/**
 * A program that runs either as an insert, returning a Long, or as an update or delete, returning
 * an Int.
 */
interface WritableStatement : SqlProgram {
    fun executeInsert(): Long
    fun executeUpdateDelete(): Int
}
