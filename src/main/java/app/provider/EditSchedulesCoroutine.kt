/*
 * Sends a schedule edit through the application's schedule service, passing requestData and
 * scheduleId separately and bundling every other argument, in order, into one EditSchedules
 * request object.
 */
package app.provider

import app.model.ScheduleSnapshot
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ScheduleRequest

/**
 * If scheduleService is null, the !! throws before the request is built or sent, since the
 * receiver is evaluated before the arguments. The result is whatever editSchedules returns. The
 * arguments are passed to EditSchedules by position, so their order must match its constructor.
 */
public suspend fun editSchedulesCoroutine(
        requestData: Map<String, String>,
        scheduleId: String,
        title: String,
        repeatType: String,
        refreshHour: Int,
        refreshReply: String,
        roomIds: List<String>,
        trackingEnabled: Boolean,
        notificationEnabled: Boolean,
        tags: List<ScheduleSnapshot.ScheduleSlot>,
        savedSearch: ScheduleSnapshot.RepeatRule?,
        reminderOffset: ScheduleSnapshot.RoomInfo?
) =
        SightApplication
                .instance
                .scheduleService!!
                .editSchedules(
                        requestData,
                        scheduleId,
                        ScheduleRequest.EditSchedules(
                                title,
                                repeatType,
                                refreshHour,
                                refreshReply,
                                roomIds,
                                trackingEnabled,
                                notificationEnabled,
                                tags,
                                savedSearch,
                                reminderOffset
                        )
                )
