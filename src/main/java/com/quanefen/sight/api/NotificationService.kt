/*
 * Declares the Retrofit calls for notifications. They save and read the news-notification setting
 * and read badge counts, either in total or for one category. Every call takes a caller-supplied
 * header map and returns a Response that the caller checks for success.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.NotificationRequest
import app.model.IdListResponse
import app.model.LanguageFilter
import app.model.NotificationSetting
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface NotificationService {

    /**
     * This POST shares its path with getNewsNotificationSetting but returns no body. The saved
     * state can only be read back through that GET.
     */
    @POST("news-notification/setting")
    suspend fun postNewsNotificationSetting(
        @HeaderMap headers: Map<String, String>,
        @Body request: NotificationRequest.PostNewsNotificationSetting
    ): Response<Void>

    @GET("news-notification/setting")
    suspend fun getNewsNotificationSetting(
        @HeaderMap headers: Map<String, String>
    ): Response<LanguageFilter>

    @GET("notification/badges")
    suspend fun getNotificationBadgeCount(
        @HeaderMap headers: Map<String, String>
    ): Response<NotificationSetting>

    /**
     * category is URL-encoded into the path as a single segment.
     */
    @GET("notification/badges/{category}")
    suspend fun getNotificationBadgeList(
        @HeaderMap headers: Map<String, String>,
        @Path("category") category: String
    ): Response<IdListResponse>

}
