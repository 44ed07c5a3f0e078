/*
 * Creates a schedule through the schedule service, packing every field into one
 * ScheduleRequest.CreateSchedules body.
 */
package app.provider

import app.model.ScheduleSnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

/**
 * If scheduleService is null, !! throws a NullPointerException before anything is sent; the room
 * info may be null.
 */
suspend fun PostSchedulesRequestData(
    headers: Map<String, String>,
    name: String,
    days: Int,
    startTime: String,
    makeover: List<String>,
    highest: List<ScheduleSnapshot.ScheduleSlot>,
    notice: ScheduleSnapshot.RepeatRule,
    schedule: ScheduleSnapshot.RoomInfo?
) = SightApplication.instance.scheduleService!!.postSchedule(
    headers,
    ScheduleRequest.CreateSchedules(name, days, startTime, makeover, highest, notice, schedule)
)
