package app.provider

import retrofit2.Response
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse
import com.quanefen.sight.SightApplication

/** CharacterAppDataProvider.getSatisfactionNpcs の requestData: NPC ID をカンマ区切りにして問い合わせる。 */
class SatisfactionNpcsRequestCoroutine(
    private val npcIds: List<String>,
) {
    suspend operator fun invoke(config: Map<String, String>): Response<SatisfactionNpcsResponse> {
        // Example: ids ["3", "7"] become "3,7", sent as one query value.
        val npcIdsQuery = npcIds.joinToString(",")
        return SightApplication.instance.characterAppDataService.getSatisfactionNpcs(config, npcIdsQuery)
    }
}
