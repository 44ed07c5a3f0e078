/*
 * Callback that takes a completed-quests response, replaces the current character's stored quest
 * records with its records, then runs the optional completion action.
 */
package app.model4

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CompletedQuestsResponse

class CompletedQuestsHandler(
    private val owner: StainConditionRepository,
    private val onComplete: (() -> Unit)?
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // A null result returns early, so the DAO is left untouched and onComplete is not called.
        val response = result as CompletedQuestsResponse? ?: return
        // 先清除当前角色的记录，再写入新结果
        owner.getQuestDao().deleteByCid(SightApplication.R.getMyCharacterId())
        owner.getQuestDao().insertAll(response.toQuestRecords())
        onComplete?.invoke()
    }
}
