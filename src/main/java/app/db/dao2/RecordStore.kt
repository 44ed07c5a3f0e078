/*
 * Declares a store of retainer venture history records grouped by retainer id, cid and class job.
 * save is the entry point and hands off to RecordPruner, which clears the group, inserts the
 * entry, then recounts the group to decide on removal.
 */
package app.db.dao2

import app.dto.RetainerVentureHistoryDto

interface RecordStore {
    fun save(entry: RetainerVentureHistoryDto) = RecordPruner.prune(this, entry)
    fun insert(entry: RetainerVentureHistoryDto)
    fun countMatching(retainerId: String, cid: String, classJob: String): Int
    fun findMatching(retainerId: String, cid: String, classJob: String): ArrayList<RetainerVentureHistoryDto>
    fun deleteByKey(id: String)
    fun deleteMatching(retainerId: String, cid: String, classJob: String)
    fun removeItem(entry: RetainerVentureHistoryDto)
    fun fetchMatching(retainerId: String, cid: String, classJob: String): ArrayList<RetainerVentureHistoryDto>

    object RecordPruner {
        // Replaces the matching records with the entry; once more than 20 match,
        // removes every record that findMatching returns.
        fun prune(store: RecordStore, entry: RetainerVentureHistoryDto) {
            store.deleteMatching(entry.retainerId, entry.cid, entry.classJob)
            store.insert(entry)
            val count = store.countMatching(entry.retainerId, entry.cid, entry.classJob)
            // A count of 21 triggers the removal loop; exactly 20 leaves the group as it is.
            if (count > 20) {
                val atticGroup = store.findMatching(entry.retainerId, entry.cid, entry.classJob)
                for (oldEntry in atticGroup) {
                    store.removeItem(oldEntry)
                }
            }
        }
    }
}
