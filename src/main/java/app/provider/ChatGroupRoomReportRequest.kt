package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest

suspend fun ChatGroupRoomReportRequest(
    requestData: Map<String, String>,
    groupId: String,
    roomId: String,
    reportReason: Int,
    reportUserId: String,
    reportDetail: String
): Any? {
    val apiService = SightApplication.instance.firestoreChatReportService
    // roomId and reportUserId become the reportTo fields, and groupId goes as a separate argument.
    val request = FirestoreChatReportRoomRequest(
        reportToRoomId = roomId,
        reportReason = reportReason,
        reportToUserId = reportUserId,
        reportDetail = reportDetail
    )
    return apiService.reportGroupRoom(HashMap(requestData), groupId, request)
}
