package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ReportRequest

/**
 * Reports a schedule comment: the schedule id travels in the path, the other values in the body.
 */
suspend fun reportScheduleCommentRequest(
    headers: Map<String, String>,
    scheduleId: String,
    language: String,
    commentCid: String,
    category: Int,
    reason: String,
    originalText: String
): Response<Void> {
    val reportService = SightApplication.instance.reportService
    val request = ReportRequest.ReportScheduleComment(language, commentCid, category, reason, originalText)
    return reportService.reportScheduleComment(headers, scheduleId, request)
}
