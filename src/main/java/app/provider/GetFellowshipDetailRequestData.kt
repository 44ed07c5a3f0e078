package app.provider

import com.quanefen.sight.SightApplication

class GetFellowshipDetailRequestData(
    private val token: String,
    private val fellowshipId: Long,
) {
    /**
     * The token and fellowshipId are fixed at construction; only the headers change per call.
     */
    suspend operator fun invoke(headers: Map<String, String?>) =
        SightApplication.instance.fellowshipService.getFellowshipDetail(
            headers,
            token,
            fellowshipId,
        )
}
