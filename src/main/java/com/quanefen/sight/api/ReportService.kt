/*
 * Retrofit interface for reporting a schedule and reporting a comment on one; both suspend calls
 * take caller-built headers, put the schedule sid into the path and return Response<Void>, so
 * success shows only in the status code.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ReportRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ReportService {

    @POST("report/schedules/{sid}")
    suspend fun reportSchedule(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") scheduleSid: String,
        @Body body: ReportRequest.ReportSchedule,
    ): Response<Void>

    // コメント
    @POST("report/schedules/{sid}/comment")
    suspend fun reportScheduleComment(
        @HeaderMap headers: Map<String, String>,
        @Path("sid") scheduleSid: String,
        @Body body: ReportRequest.ReportScheduleComment,
    ): Response<Void>

}
