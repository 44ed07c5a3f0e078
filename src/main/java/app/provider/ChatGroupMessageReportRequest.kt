package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest
import retrofit2.Response

/**
 * Reports a message of a group room; the room and message ids go in the path.
 */
suspend fun ChatGroupMessageReportRequest(
    requestData: Map<String, String>,
    category: Int,
    roomId: String,
    messageId: String,
    language: String,
    reason: String
): Response<Void?> {
    val apiService = SightApplication.instance.firestoreChatReportService
    val request = FirestoreChatReportMessageRequest(language, category, reason)
    return apiService.reportGroupRoomMessage(HashMap(requestData), roomId, messageId, request)
}

/**
 * Reports a message of a talk room; the room and message ids go in the path.
 */
suspend fun ChatMessageReportRequest(
    requestData: Map<String, String>,
    category: Int,
    roomId: String,
    messageId: String,
    language: String,
    reason: String
): Response<Void?> {
    val apiService = SightApplication.instance.firestoreChatReportService
    val request = FirestoreChatReportMessageRequest(language, category, reason)
    return apiService.reportTalkRoomMessage(HashMap(requestData), roomId, messageId, request)
}
