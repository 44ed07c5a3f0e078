package app.provider

import com.quanefen.sight.SightApplication

/**
 * The detail request of one fellowship; updatedAt is the stored detail time, so the server can
 * tell whether it has a newer copy.
 */
class GetFellowshipDetailRequestData(
    private val fellowshipId: String,
    private val updatedAt: Long,
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.fellowshipService.getFellowshipDetail(
            HashMap(headers),
            fellowshipId,
            updatedAt,
        )
}
