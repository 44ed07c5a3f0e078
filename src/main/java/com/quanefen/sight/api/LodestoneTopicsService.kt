/*
 * Declares one Retrofit call that fetches topic banners. The language is sent as the lang query
 * parameter, together with the caller's headers.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.LodestoneTopicsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface LodestoneTopicsService {

    @GET("topics/banners")
    suspend fun getLodestoneTopicsBanners(
        @HeaderMap headers: Map<String, String>,
        @Query("lang") lang: String
    ): Response<LodestoneTopicsResponse>

}
