/*
 * Holds a character ID, venture ID and request body; invoke sends them, with the caller's request
 * parameters, to itemService to complete the venture.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVentureCompleteRequest

class CompleteRetainerVentureRequest(
        private val characterId: String,
        private val ventureId: String,
        private val request: RetainerVentureCompleteRequest)
{
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.itemService.completeRetainerVenture(requestParams, characterId, ventureId, request)
}
