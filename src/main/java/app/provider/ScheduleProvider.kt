/*
 * Wraps schedule calls as callback-style requests. Each public method packs a request lambda, the
 * caller's callbacks and an error-dialog flag into an ApiRequestData, then hands it to the
 * inherited launchRequest. The lambda gets a value from launchRequest and passes it on as the
 * first argument. The three fetch methods call the application-wide scheduleService directly. The
 * request methods build request objects instead, and all of them except requestChatRoomSchedules
 * pass no failure callback and always disable the preset error dialog.
 */
package app.provider

import app.model.ScheduleAnswerSummary
import app.model.ScheduleSnapshot
import app.provider.BaseApiProvider.ApiRequestData
import com.quanefen.sight.SightApplication

class ScheduleProvider : BaseApiProvider() {
    /**
     * Loads a page of schedules between startTime and endTime. shouldReportError is inverted into
     * disablePresetErrorDialog, so the default true leaves the preset dialog on and false turns it
     * off.
     */
    fun fetchSchedules(
        startTime: Long,
        endTime: Long,
        timestamp: Long,
        lastId: Long? = null,
        limit: Int? = null,
        onSuccess: ((ScheduleAnswerSummary?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
        shouldReportError: Boolean = true,

    ) {
        // scheduleService must already be set when the lambda runs, since the !! throws on null.
        launchRequest(
            ApiRequestData(
                requestApi = {
                    // Missing paging values are sent as 0
                    SightApplication.instance.scheduleService!!.getSchedules(
                        it,
                        startTime,
                        endTime,
                        timestamp,
                        lastId ?: 0L,
                        limit ?: 0,
                    )
                },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = onEnded,
                disablePresetErrorDialog = !shouldReportError
            )
        )
    }

    /**
     * Same paging rule as fetchSchedules; a null roomId is sent as an empty id.
     */
    fun fetchChatRoomSchedules(
        roomId: String?,
        startTime: Long,
        endTime: Long,
        timestamp: Long,
        lastId: Long? = null,
        limit: Int? = null,
        onSuccess: ((ScheduleAnswerSummary?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
        shouldReportError: Boolean = true,

    ) {
        // Differs from fetchSchedules only in the service method called and the room id placed
        // after the launchRequest value.
        launchRequest(
            ApiRequestData(
                requestApi = {
                    SightApplication.instance.scheduleService!!.getChatRoomSchedules(
                        it,
                        roomId.orEmpty(),
                        startTime,
                        endTime,
                        timestamp,
                        lastId ?: 0L,
                        limit ?: 0,
                    )
                },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = onEnded,
                disablePresetErrorDialog = !shouldReportError
            )
        )
    }

    /**
     * Loads one schedule by sid. An omitted timestamp is sent as 0L, the same default the paging
     * fields get.
     */
    fun fetchSchedule(
        sid: String,
        timestamp: Long? = null,
        onSuccess: ((ScheduleSnapshot?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
        shouldReportError: Boolean = true,
    ) {
        launchRequest(
            ApiRequestData(
                requestApi = {
                    SightApplication.instance.scheduleService!!.getSchedule(
                        it,
                        sid,
                        timestamp ?: 0L,
                    )
                },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = onEnded,
                disablePresetErrorDialog = !shouldReportError
            )
        )
    }

    /**
     * Invokes a CancelSchedulesRequest built from the room id and sids with the launchRequest
     * value, and delivers its result as ScheduleSnapshot.CancelGroup.
     */
    fun requestScheduleList(
        chatRoomId: String,
        sids: List<String>,
        onSuccess: ((ScheduleSnapshot.CancelGroup?) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
    ) {
        // There is no failure callback here and the preset dialog is always off, so callers can
        // react only through onSuccess and onEnded.
        launchRequest(
            ApiRequestData(
                requestApi = { CancelSchedulesRequest(
                    chatRoomId,
                    sids,
                )(it) },
                onSuccess = onSuccess,
                onFailure = null,
                onCompleted = onEnded,
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Runs DeleteScheduleRequestData for the sid. Success carries only a Void?, so callers get a
     * signal and no data.
     */
    fun requestSchedule(
        sid: String,
        onSuccess: ((Void?) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,

        ) {
        launchRequest(
            ApiRequestData(
                requestApi = { DeleteScheduleRequestData(sid).deleteSchedule(it) },
                onSuccess = onSuccess,
                onFailure = null,
                onCompleted = onEnded,
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Forwards every argument, in the same order, to editSchedulesCoroutine. repeat and room may
     * be null here, while requestCreateChatRoom requires a non-null repeat.
     */
    fun requestAddSchedule(
        parentSid: String,
        sid: String,
        title: String,
        hour: Int,
        comment: String,
        members: List<String>,
        applyToAll: Boolean,
        notify: Boolean,
        dates: List<ScheduleSnapshot.ScheduleSlot>,
        repeat: ScheduleSnapshot.RepeatRule?,
        room: ScheduleSnapshot.RoomInfo?,
        onSuccess: ((ScheduleSnapshot?) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
    ) {
        launchRequest(
            ApiRequestData(
                requestApi = { editSchedulesCoroutine(it, parentSid, sid, title, hour, comment, members, applyToAll, notify, dates, repeat, room) },
                onSuccess = onSuccess,
                onFailure = null,
                onCompleted = onEnded,
                disablePresetErrorDialog = true
            )
        )
    }

    /**
     * Unlike the fetch methods, lastId and limit stay nullable and reach ScheduleHistoryRequest
     * unchanged, and no room id is sent. shouldReportError defaults to false, so by default the
     * preset dialog is suppressed.
     */
    fun requestChatRoomSchedules(
        startTime: Long,
        endTime: Long,
        timestamp: Long,
        lastId: Long? = null,
        limit: Int? = null,
        onSuccess: ((ScheduleAnswerSummary?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
        shouldReportError: Boolean = false,
    ) {
        launchRequest(
            ApiRequestData(
                requestApi = { ScheduleHistoryRequest(
                    startTime,
                    endTime,
                    timestamp,
                    lastId,
                    limit,
                )(it) },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = onEnded,
                disablePresetErrorDialog = !shouldReportError,
            )
        )
    }

    /**
     * Passes the launchRequest value first and then the fields, in the order given, to
     * PostSchedulesRequestData.
     */
    fun requestCreateChatRoom(
        title: String,
        hour: Int,
        comment: String,
        members: List<String>,
        dates: List<ScheduleSnapshot.ScheduleSlot>,
        repeat: ScheduleSnapshot.RepeatRule,
        room: ScheduleSnapshot.RoomInfo?,
        onSuccess: ((ScheduleSnapshot?) -> Unit)? = null,
        onEnded: (() -> Unit)? = null,
    ) {
        launchRequest(
            ApiRequestData(
                requestApi = { PostSchedulesRequestData(it, title, hour, comment, members, dates, repeat, room) },
                onSuccess = onSuccess,
                onFailure = null,
                onCompleted = onEnded,
                disablePresetErrorDialog = true
            )
        )
    }

    companion object {
        /**
         * Volatile, so a thread reading outside the lock sees an instance that another thread has
         * stored.
         */
        @Volatile
        private var _this: ScheduleProvider? = null
        fun getInstance(): ScheduleProvider =
            _this ?: synchronized(this) {
                // Second check under the lock: if two threads both saw null, the one entering
                // second finds the first one's instance instead of building another.
                _this ?: ScheduleProvider().also { _this = it }
            }
    }
}
