package app.provider

import com.quanefen.sight.SightApplication

/**
 * The results of one survey: the fellowship, the survey's start time and the stored update time.
 */
class FellowshipEnqueteRequest(
    private val fellowshipId: String,
    private val startedAt: Long,
    private val updatedAt: Long
) {
    // startedAt and updatedAt are both Long, so swapping them here would still compile.
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.fellowshipService.getFellowshipEnqueteResult(HashMap(headers), fellowshipId, startedAt, updatedAt)
}
