/*
 * Declares a store that bulk-inserts a list, updates a warning and clears.
 */
package app.db.dao2

interface ScripSink {

    fun insertAll(records: ArrayList<*>)
    fun updateWarning(myCid: String, msg: String)
    fun clear()
}
