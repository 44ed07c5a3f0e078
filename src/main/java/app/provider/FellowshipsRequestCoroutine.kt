/*
 * Fetches the fellowship list through the application's shared fellowship service, passing a
 * HashMap copy of the caller's headers.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipListResponse
import retrofit2.Response

class FellowshipsRequestCoroutine(
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<FellowshipListResponse> {
        return SightApplication.instance.fellowshipService.getFellowships(HashMap(headers))
    }
}
