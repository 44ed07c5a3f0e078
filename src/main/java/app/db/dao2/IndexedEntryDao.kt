/*
 * Declares a storage contract for ChatStamp entries that are read, inserted and re-indexed by an
 * integer index.
 */
package app.db.dao2

import app.dto.ChatStamp

interface IndexedEntryDao {
    fun getByIndex(index: Int): ArrayList<ChatStamp>
    fun updateIndex(before:Int,to:Int)
    fun insertAll(value: List<ChatStamp>)
    fun getEntry(index:Int): ChatStamp?
}
