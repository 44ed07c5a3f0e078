/*
 * Reports a group room through the chat report service. The room id goes in the path, and the
 * language, category, reason and original text form the body.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response

/**
 * Reports a group room; the room id goes in the path.
 */
suspend fun ChatGroupRoomReportRequest(
    requestData: Map<String, String>,
    category: Int,
    roomId: String,
    language: String,
    reason: String,
    originalText: String
): Response<Void?> {
    val apiService = SightApplication.instance.firestoreChatReportService
    val request = FirestoreChatReportRoomRequest(language, category, reason, originalText)
    // The request map is copied into a HashMap before the call.
    return apiService.reportGroupRoom(HashMap(requestData), roomId, request)
}
