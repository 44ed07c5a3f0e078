package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.ScheduleService
import app.model.ScheduleAnswerSummary
import retrofit2.Response

class ChatRoomScheduleHistoryRequest(
    private val roomId: String,
    private val startTime: Long,
    private val endTime: Long,
    private val timestamp: Long,
    private val lastId: Long?,
    private val pageSize: Int?,
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<ScheduleAnswerSummary> {
        val service: ScheduleService = SightApplication.instance.scheduleService!!
        // A null lastId or pageSize is sent as 0, so the service cannot tell an omitted value from
        // an explicit zero.
        return service.getChatRoomScheduleHistory(
            headers,
            roomId,
            startTime,
            endTime,
            timestamp,
            lastId ?: 0L,
            pageSize ?: 0,
        )
    }
}
