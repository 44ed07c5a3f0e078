/*
 * Retrofit interface for reading and writing schedules; every call is a suspend function taking a
 * caller-built header map and returning a Retrofit Response, so callers check the status before
 * using the body. Four list endpoints (user or chat-room, current or history) share the window
 * parameters lastResponseTime, startAt, from, to and count, the room versions adding the room rid
 * as a path segment, and all return ScheduleAnswerSummary. Edits, closes, cancels and role updates
 * address a repeating series by its parent sid under schedules/repetition, while single fetch,
 * notification setting, online status and delete use the schedule's own sid.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ScheduleRequest
import com.quanefen.sight.dto.response.ScheduleUpcomingResponse
import app.model.ScheduleAnswerSummary
import app.model.ScheduleSnapshot
import app.model.ScheduleWrapper
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * getSchedule sends updatedAt as a query value alongside the sid. In getSchedulesOnlineStatus the
 * parameter named rid fills the {sid} path segment, and its body is typed Any, so the installed
 * converter decides what object the body becomes. getUpcomingSchedule passes rid as a query
 * parameter rather than a path segment. postSchedule posts to the repetition path and returns a
 * ScheduleSnapshot, while close, cancel and role update return nested ScheduleSnapshot types
 * instead of the full snapshot. deleteSchedule returns Response<Void>, whose body is null, so
 * success is read from the status code alone.
 */
interface ScheduleService {

    /**
     * ルーム用予定履歴取得
     */
    @GET("schedules/chatrooms/{rid}/history")
    suspend fun getChatRoomScheduleHistory(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Query("lastResponseTime") lastResponseTime: Long,
        @Query("startAt") startAt: Long,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Query("count") count: Int,
    ): Response<ScheduleAnswerSummary>

    /**
     * ルーム用予定取得
     */
    @GET("schedules/chatrooms/{rid}")
    suspend fun getChatRoomSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Query("lastResponseTime") lastResponseTime: Long,
        @Query("startAt") startAt: Long,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Query("count") count: Int,
    ): Response<ScheduleAnswerSummary>

    /**
     * 予定取得（sid指定）
     */
    @GET("schedules/{sid}")
    suspend fun getSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String,
        @Query("updatedAt") updatedAt: Long,
    ): Response<ScheduleSnapshot>

    /**
     * ユーザー用予定履歴取得
     */
    @GET("schedules/history")
    suspend fun getScheduleHistory(
        @HeaderMap headers: Map<String, String>,
        @Query("lastResponseTime") lastResponseTime: Long,
        @Query("startAt") startAt: Long,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Query("count") count: Int,
    ): Response<ScheduleAnswerSummary>

    /**
     * ユーザー用予定取得
     */
    @GET("schedules")
    suspend fun getSchedules(
        @HeaderMap headers: Map<String, String>,
        @Query("lastResponseTime") lastResponseTime: Long,
        @Query("startAt") startAt: Long,
        @Query("from") from: Long,
        @Query("to") to: Long,
        @Query("count") count: Int,
    ): Response<ScheduleAnswerSummary>

    /**
     * 予定のオンライン状況取得
     */
    @GET("schedules/{sid}/online-status")
    suspend fun getSchedulesOnlineStatus(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") rid: String,
    ): Response<Any>

    /**
     * 次の予定取得
     */
    @GET("schedules/last-upcoming")
    suspend fun getUpcomingSchedule(
        @HeaderMap headers: Map<String, String>,
        @Query("rid") rid: String,
    ): Response<ScheduleUpcomingResponse>

    /**
     * 予定作成
     */
    @POST("schedules/repetition")
    suspend fun postSchedule(
        @HeaderMap headers: Map<String, String>,
        @Body body: ScheduleRequest.CreateSchedules,
    ): Response<ScheduleSnapshot>

    /**
     * 予定の通知設定
     */
    @POST("schedules/{sid}/push-notification")
    suspend fun setPushNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String,
        @Body body: ScheduleRequest.SetPushNotification,
    ): Response<ScheduleWrapper>

    /**
     * 予定の編集
     */
    @PATCH("schedules/repetition/{pSid}")
    suspend fun editSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("pSid") parentSid: String,
        @Body body: ScheduleRequest.EditSchedules,
    ): Response<ScheduleSnapshot>

    /**
     * 予定のクローズ
     */
    @PATCH("schedules/repetition/{pSid}/close")
    suspend fun closeSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("pSid") parentSid: String,
        @Body body: ScheduleRequest.CloseSchedules,
    ): Response<ScheduleSnapshot.ClosureGroup>

    /**
     * 予定のキャンセル
     */
    @PATCH("schedules/repetition/{pSid}/cancel")
    suspend fun cancelSchedules(
        @HeaderMap headers: Map<String, String>,
        @Path("pSid") parentSid: String,
        @Body body: ScheduleRequest.CancelSchedules,
    ): Response<ScheduleSnapshot.CancelGroup>

    /**
     * 予定の削除
     */
    @DELETE("schedules/{sid}")
    suspend fun deleteSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") sid: String,
    ): Response<Void>

    /**
     * 予定のエントリーを更新
     */
    @PATCH("schedules/repetition/{parentSid}/role")
    suspend fun updateScheduleEntry(
        @HeaderMap headers: Map<String, String>,
        @Path("parentSid") parentSid: String,
        @Body body: ScheduleRequest.UpdateSchedulesEntry,
    ): Response<ScheduleSnapshot.CharacterScheduleList>

}
