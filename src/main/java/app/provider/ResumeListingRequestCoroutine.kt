/*
 * Resumes one market listing, whose id is fixed at construction, through the market service; the
 * response is typed as Void, so no body is read.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

class ResumeListingRequestCoroutine(
    private val listingId: String
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<Void> {
        return SightApplication.instance.marketService.resumeListing(headers, listingId)
    }
}
