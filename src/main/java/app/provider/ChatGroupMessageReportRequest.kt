package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest

suspend fun ChatGroupMessageReportRequest(
    requestData: Map<String, String>,
    groupId: String,
    roomId: String,
    messageId: String,
    reportReason: Int,
    detail: String
): Any? {
    val apiService = SightApplication.instance.firestoreChatReportService
    // The body holds only the message fields; groupId and roomId go as separate call arguments.
    val request = FirestoreChatReportMessageRequest(
        messageId = messageId,
        reportReason = reportReason,
        reportDetail = detail
    )
    return apiService.reportGroupRoomMessage(HashMap(requestData), groupId, roomId, request)
}
