/*
 * Invoking with headers asks the schedule service to cancel the listed schedules for the given
 * uid.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

class CancelSchedulesRequest(private val uid: String, private val scheduleIds: List<String>) {
    /**
     * Throws NullPointerException when scheduleService is null.
     */
    suspend operator fun invoke(headerMap: Map<String, String>) =
        SightApplication.instance.scheduleService!!.cancelSchedules(
            headerMap,
            uid,
            ScheduleRequest.CancelSchedules(scheduleIds)
        )
}
