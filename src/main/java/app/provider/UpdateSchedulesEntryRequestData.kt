/*
 * Invoking it wraps the participation entries in an UpdateSchedulesEntry request body and sends it
 * for the schedule id through the schedule service.
 */
package app.provider

import app.model.ScheduleSnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

class UpdateSchedulesEntryRequestData(
    private val scheduleId: String,
    private val entries: List<ScheduleSnapshot.ParticipationInfo>,
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        ScheduleRequest.UpdateSchedulesEntry(
            entries
        ).let {
            SightApplication.instance.scheduleService!!.updateScheduleEntry(headers, scheduleId, it)
        }
}
