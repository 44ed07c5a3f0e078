/*
 * Requests fellowship recruitings for a datacenter, combining per-call queries with parameters
 * fixed at construction.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response

class FellowshipRecruitingRequestData(
    private val datacenter: String,
    private val params: Map<String, String>
) {
    suspend operator fun invoke(queries: Map<String, String>): Response<FellowshipRecruitingResponse> {
        // Both maps are passed as fresh HashMap copies, not as the caller's instances.
        return SightApplication.instance.fellowshipService.getFellowshipRecruitings(HashMap(queries), datacenter, HashMap(params))
    }
}
