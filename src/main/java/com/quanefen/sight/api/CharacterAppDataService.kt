/*
 * Per-character data endpoints: deleting a character's app data, checking completed quests,
 * reading main story progress and fetching satisfaction NPCs for several characters.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.response.CompletedQuestsResponse
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse
import com.quanefen.sight.dto.response.SatisfactionNpcsResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

interface CharacterAppDataService {
    /**
     * Response<Void?> carries only the status and headers; no body is parsed.
     */
    @DELETE("characters/{cid}")
    suspend fun  deleteCharacterAppData(
        @HeaderMap hashMap: Map<String?, String?>,
        @Path("cid") cid: String
    ): Response<Void?>

    /**
     * encoded = true sends quests exactly as given, so the caller must percent-encode it; null
     * omits the parameter.
     */
    @GET("characters/{cid}/quest/completed")
    suspend fun  getCompletedQuests(
        @HeaderMap hashMap: Map<String, String>,
        @Path("cid") cid: String,
         @Query(value = "quests", encoded = true) quests: String?
    ): Response<CompletedQuestsResponse>

    @GET("characters/{cid}/mainQuest/progress")
    suspend fun  getMainStoryQuestProgress(@HeaderMap hashMap: Map<String, String>, @Path("cid") cid: String): Response<MainStoryQuestProgressResponse>

    /**
     * cids follows the same rule: sent unescaped, and omitted when null.
     */
    @GET("characters/satisfactions")
    suspend fun  getSatisfactionNpcs(
        @HeaderMap hashMap: Map<String, String>,
        @Query(value = "cids", encoded = true) cids: String?
    ): Response<SatisfactionNpcsResponse>

 }
