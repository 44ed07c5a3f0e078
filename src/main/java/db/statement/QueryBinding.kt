/*
 * Describes a query by its SQL, argument count and binding step.
 */
package db.statement

import androidx.sqlite.db.SupportSQLiteProgram

interface QueryBinding {
    fun bindTo(statement: SupportSQLiteProgram)
    fun getCount(): Int
    fun getSql(): String
}
