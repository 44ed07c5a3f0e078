/*
 * Fetches an NPC's satisfaction data for one item through the widget API service, using the ids
 * fixed at construction and the caller's headers as given.
 */
package app.provider

import com.quanefen.sight.dto.response.SatisfactionResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

class NpcSatisfactionRequestCoroutine(
    private val npcId: String,
    private val itemId: String
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<SatisfactionResponse> {
        return SightApplication.instance.widgetApiService.getNpcSatisfaction(headers, npcId, itemId)
    }
}
