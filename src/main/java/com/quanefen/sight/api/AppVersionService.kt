/*
 * Fetches the Android app version info for one region, passed as the region query parameter, with
 * caller-supplied headers.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.AppVersionResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface AppVersionService {
    @GET("android/version")
    suspend fun getAppVersion(@HeaderMap hashMap: Map<String, String>,  @Query("region") region: String): Response<AppVersionResponse>

}
