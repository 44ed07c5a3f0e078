/*
 * Invokable suspend wrapper that forwards the caller's request headers to the market service's
 * character acquisition call and returns its Retrofit response unchanged.
 */
package app.provider

import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

/**
 * Get Character Acquisition
 */
class GetCharacterAcquisitionRequestData {
    suspend operator fun invoke(header: Map<String, String>): Response<CharacterAcquisitionResponse> {
        return SightApplication.instance.marketService.getCharacterAcquisition(header)
    }
}
