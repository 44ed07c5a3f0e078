/*
 * Wraps the fellowship service's recruiting search as a suspend function, with the token, roles
 * and extra query parameters fixed per instance.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response

class FellowshipRecruitingsRequestData(
    val token: String,
    val roles: List<String>,
    val queryParams: Map<String, String>
) : suspend (Map<String, String>) -> Response<FellowshipRecruitingResponse> {
    /**
     * Both maps are passed as fresh HashMap copies.
     */
    override suspend fun invoke(params: Map<String, String>): Response<FellowshipRecruitingResponse> =
        SightApplication.instance.fellowshipService.getFellowshipRecruitingsRfine(HashMap(params), token, roles, HashMap(queryParams))
}
