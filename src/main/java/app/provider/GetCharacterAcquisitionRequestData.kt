package app.provider

import com.quanefen.sight.SightApplication

/**
 * Get Character Acquisition
 */
class GetCharacterAcquisitionRequestData {
    /**
     * Only the header is needed here; the result is returned unchanged.
     */
    suspend operator fun invoke(header: Map<String, String>): Any? {
        return SightApplication.instance.marketService.getCharacterAcquisition(header)
    }
}
