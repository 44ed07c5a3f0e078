/*
 * Keeps the completed-quest table in step with a stored list of quest ids. refreshCompletedQuests
 * reads the id list from settings, or loads and saves the default list when none is stored. It
 * drops the ids the current character has already completed and passes the rest to
 * syncCompletedQuests. That method sends one request with all ids joined by commas and inserts the
 * returned records. Its completion action runs from the dispatcher's callback, or at once when the
 * list is empty.
 */
package app.model4

import app.database.GameDataLoader
import app.db.dao2.CompletedQuestDao
import json.JsonConverter
import app.provider.RequestDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.CompletedQuestsResponse
import com.google.gson.reflect.TypeToken
import database.SightDatabaseProvider

class StainConditionRepository {

    val db = SightDatabaseProvider.getInstance()
    fun getQuestDao(): CompletedQuestDao = db.getDatabase().completedQuestDao()

    @Suppress("UNCHECKED_CAST")
    fun refreshCompletedQuests() {
        val json = SettingUtil.getString("stain_condition_quests", "")!!
        val ids: List<Int>? = if (json.isEmpty()) {
            // 尚无缓存时载入默认列表并保存
            GameDataLoader.loadStainQuestIds().also { SettingUtil.saveJson(it, "stain_condition_quests") }
        } else {
            val type = object : TypeToken<List<Int>>() {}.type
            JsonConverter().fromJson(json, TypeToken.get(type)) as List<Int>?
        }

        val completedIds = getQuestDao().getCompletedQuests(SightApplication.R.getMyCharacterId()).map { it.quest }
        // 只同步尚未完成的任务
        val pending = ids?.filter { it !in completedIds } ?: emptyList<Int>()
        syncCompletedQuests(pending, null)
    }

    fun syncCompletedQuests(questIds: List<Int>, onComplete: (() -> Unit)?) {
        if (questIds.isEmpty()) { onComplete?.invoke(); return }
        RequestDispatcher.get().sendRequest(
            SightApplication.R.getMyCharacterId(),
            questIds.joinToString(","),
            responseConsumer = { response: CompletedQuestsResponse? ->
                if (response != null) {
                    getQuestDao().insertAll(response.toQuestRecords())
                }
            },
            postInvocationCallback1 = SyncCallback(onComplete),
            decrypt = true
        )
    }

    private class SyncCallback(private val onComplete: (() -> Unit)?) : () -> Unit {
        override fun invoke() {
            onComplete?.invoke()
        }
    }
}
