package app.provider

import com.quanefen.sight.SightApplication

class ResumeListingRequestCoroutine(
    private val listingId: String
) {
    /**
     * Resumes the listing fixed at construction, with headers supplied per call.
     */
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        return SightApplication.instance.marketService.resumeListing(headers, listingId)
    }
}
