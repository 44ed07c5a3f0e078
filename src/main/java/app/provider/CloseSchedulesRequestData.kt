/*
 * Holds the arguments for closing a batch of schedules and sends them through the schedule service
 * once it is invoked with request headers.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

class CloseSchedulesRequestData(
    val scheduleKey: String,
    val scheduleIds: List<String>,
    val notifyFlag: Boolean?
) : suspend (Map<String, String>) -> Any? {

    /**
     * Needs scheduleService to be set, or the !! throws NullPointerException before any request is
     * sent.
     */
    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Any? {
        // A missing flag is sent as true.
        return SightApplication.instance.scheduleService!!.closeSchedules(
            managements,
            scheduleKey,
            ScheduleRequest.CloseSchedules(scheduleIds, notifyFlag ?: true)
        )
    }
}
