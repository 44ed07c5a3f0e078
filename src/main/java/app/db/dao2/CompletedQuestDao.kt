/*
 * Declares completed-quest persistence: bulk insert, plus delete and lookup by cid.
 */
package app.db.dao2

import app.dto.CompletedQuestDto

interface CompletedQuestDao {
    fun insertAll(quests: List<CompletedQuestDto>)
    fun deleteByCid(cid: String)
    fun getCompletedQuests(cid: String): ArrayList<CompletedQuestDto>
}
