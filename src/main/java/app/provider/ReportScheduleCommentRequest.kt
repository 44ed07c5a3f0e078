package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

suspend fun reportScheduleCommentRequest(
    headers: Map<String, String>,
    invitationId: String,
    scheduleId: String,
    commentId: String,
    characterId: Int,
    commentText: String,
    worldName: String
): Response<Void> {
    val reportService = SightApplication.instance.reportService
    // The invitation id travels outside the request body; the other five values go inside it.
    val request = ReportRequest.ReportScheduleComment(scheduleId, commentId, characterId, commentText, worldName)
    return reportService.reportScheduleComment(headers, invitationId, request)
}
