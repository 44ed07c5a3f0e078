package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.ScheduleService
import app.model.ScheduleAnswerSummary
import retrofit2.Response

class ScheduleHistoryRequest(
    private val startTime: Long,
    private val endTime: Long,
    private val timestamp: Long,
    private val lastId: Long?,
    private val pageSize: Int?,
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<ScheduleAnswerSummary> {
        val service: ScheduleService = SightApplication.instance.scheduleService!!
        // Same defaults as the chat-room variant: a null lastId or pageSize is sent as 0.
        return service.getScheduleHistory(
            headers,
            startTime,
            endTime,
            timestamp,
            lastId ?: 0L,
            pageSize ?: 0,
        )
    }
}
