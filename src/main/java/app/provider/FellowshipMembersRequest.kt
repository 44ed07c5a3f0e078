package app.provider

import com.quanefen.sight.SightApplication

suspend fun FellowshipMembersRequest(
    requestData: Map<String, Any?>,
    fellowshipId: String,
    timestamp: Long
): Any? {
    val apiService = SightApplication.instance.fellowshipService
    // fellowshipId and timestamp are forwarded in this order.
    return apiService.getFellowshipMembers(requestData, fellowshipId, timestamp)
}
