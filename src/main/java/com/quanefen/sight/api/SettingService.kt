/*
 * Retrofit interface that reads and updates the character's online-status setting at one path, the
 * GET returning an OnlineStatus and the POST sending a SettingRequest.OnlineStatusSetting with a
 * bodiless Response<Void>; both take caller-built headers.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.SettingRequest
import app.model.OnlineStatus
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface SettingService {

    // オンラインステータス設定取得
    @GET("online-status/character/setting")
    suspend fun getOnlineStatus(
        @HeaderMap headers: Map<String, String>,
    ): Response<OnlineStatus>

    // オンラインステータス設定更新
    @POST("online-status/character/setting")
    suspend fun postOnlineStatusSetting(
        @HeaderMap headers: Map<String, String>,
        @Body body: SettingRequest.OnlineStatusSetting,
    ): Response<Void>

}
