/*
 * Retrofit interface for per-character widget data: three GET calls fetch NPC satisfaction, scrip
 * and tomestone data, and one POST asks the server to restore stored data for the character,
 * returning Response<Void>.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.SatisfactionResponse
import com.quanefen.sight.dto.response.ScripResponse
import com.quanefen.sight.dto.response.TomestoneResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Every call binds its worldGuid parameter to the {cid} path segment, so the value passed there
 * selects the character; the restore call sends no body, only headers and that path.
 */
interface WidgetApiService {

    // 取得済み友好度取得
    @GET("characters/{cid}/satisfactions/{npcId}")
    suspend fun getNpcSatisfaction(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") worldGuid: String,
        @Path("npcId") npcId: String,
    ): Response<SatisfactionResponse>

    // 所持スクリップ
    @GET("characters/{cid}/scrip")
    suspend fun getScrip(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") worldGuid: String,
    ): Response<ScripResponse>

    // 所持石
    @GET("characters/{cid}/tomestone")
    suspend fun getTomestone(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") worldGuid: String,
    ): Response<TomestoneResponse>

    // KVSデータ復元
    @POST("characters/{cid}/restore")
    suspend fun restoreInfoKvsData(
        @HeaderMap headers: Map<String, String>,
        @Path("cid") worldGuid: String,
    ): Response<Void>

}
