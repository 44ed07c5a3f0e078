package app.provider

import com.quanefen.sight.SightApplication

class FellowshipRecruitingsRequestData(
    val token: String,
    val roles: List<String>,
    val queryParams: Map<String, String>
) : suspend (Map<String, Any?>) -> Any? {
    /**
     * Token, roles and query filters are fixed at construction, and params vary per call.
     */
    override suspend fun invoke(params: Map<String, Any?>): Any? =
        SightApplication.instance.fellowshipService.getFellowshipRecruitingsRfine(params, token, roles, queryParams)
}
