/*
 * Holds a character ID; calling it with request headers fetches that character's main story quest
 * progress from the character data service.
 */
package app.provider

import com.quanefen.sight.SightApplication

/**
 * メインストーリー進行状況取得のSuspend lambda。
 */
class MainStoryProgressData(private val characterId: String) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.characterAppDataService.getMainStoryQuestProgress(headers, characterId)
}
