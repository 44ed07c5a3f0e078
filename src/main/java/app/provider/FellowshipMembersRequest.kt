package app.provider

import com.quanefen.sight.SightApplication

/**
 * The member list request of one fellowship, with the stored member list time.
 */
class FellowshipMembersRequest(
    private val fellowshipId: String,
    private val updatedAt: Long,
) {
    // fellowshipId and updatedAt are forwarded in this order.
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.fellowshipService.getFellowshipMembers(HashMap(headers), fellowshipId, updatedAt)
}
