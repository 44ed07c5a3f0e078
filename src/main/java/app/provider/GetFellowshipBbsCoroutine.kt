package app.provider

import com.quanefen.sight.SightApplication

/**
 * The board request of one fellowship, with the stored board time.
 */
class GetFellowshipBbsCoroutine(
    private val fellowshipId: String,
    private val updatedAt: Long,
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.fellowshipService.getFellowshipBbs(HashMap(headers), fellowshipId, updatedAt)
}
