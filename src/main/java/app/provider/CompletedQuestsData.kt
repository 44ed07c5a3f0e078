/*
 * Holds a character ID and a content ID; calling it with request headers fetches that character's
 * completed quests from the shared character data service.
 */
package app.provider

import com.quanefen.sight.SightApplication

/**
 * 完了クエスト取得のSuspend lambda。
 */
class CompletedQuestsData(
    private val characterId: String,
    private val contentId: String,
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.characterAppDataService.getCompletedQuests(
            headers,
            characterId,
            contentId,
        )
}
