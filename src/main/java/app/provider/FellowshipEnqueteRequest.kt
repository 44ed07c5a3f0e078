package app.provider

import com.quanefen.sight.SightApplication

suspend fun FellowshipEnqueteRequest(
    requestData: Map<String, Any?>,
    fellowshipId: String,
    versionTimestamp: Long,
    timestamp: Long
): Any? {
    val apiService = SightApplication.instance.fellowshipService
    // versionTimestamp and timestamp are both Long, so swapping them here would still compile.
    return apiService.getFellowshipEnqueteResult(requestData, fellowshipId, versionTimestamp, timestamp)
}
