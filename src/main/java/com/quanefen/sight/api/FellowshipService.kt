/*
 * Fellowship endpoints: listing the user's fellowships, reading a fellowship's details, board and
 * members, its enquete items and results, searching recruitments, joining, and answering an
 * enquete. Each call takes caller-built headers and returns the Retrofit Response, so status
 * checks stay with the caller. The fid and type values fill path segments, and Retrofit throws if
 * they are null.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FellowshipRequest
import com.quanefen.sight.dto.response.FellowshipBbsResponse
import com.quanefen.sight.dto.response.FellowshipDetailResponse
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse
import com.quanefen.sight.dto.response.FellowshipListResponse
import com.quanefen.sight.dto.response.FellowshipMembersResponse
import com.quanefen.sight.dto.response.FellowshipRecruitingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface FellowshipService {
    /**
     * Submits the enquete answers in the request body; only the status is returned.
     */
    @POST("fellowships/{fid}/enquete")
    suspend fun answerFellowshipEnquete(@HeaderMap hashMap: Map<String?, String?>, @Path("fid") fid: String?, @Body enquete: FellowshipRequest.Enquete): Response<Void?>

    @GET("fellowships/{fid}/bbs")
    suspend fun getFellowshipBbs(@HeaderMap hashMap: Map<String?, String?>, @Path("fid") fid: String?, @Query("updatedAt") updatedAt: Long): Response<FellowshipBbsResponse>

    @GET("fellowships/{fid}/general")
    suspend fun getFellowshipDetail(@HeaderMap hashMap: Map<String?, String?>, @Path("fid") fid: String?, @Query("updatedAt") updatedAt: Long): Response<FellowshipDetailResponse>

    /**
     * startedAt and updatedAt are both sent as query parameters alongside the fellowship id.
     */
    @GET("fellowships/{fid}/enqueteitem")
    suspend fun getFellowshipEnqueteItem(@HeaderMap hashMap: Map<String?, String?>, @Path("fid") fid: String?, @Query("startedAt") startedAt: Long, @Query("updatedAt") updatedAt: Long): Response<FellowshipEnqueteResponse>

    /**
     * Takes the same startedAt and updatedAt pair as the item request.
     */
    @GET("fellowships/{fid}/enqueteresult")
    suspend fun getFellowshipEnqueteResult(@HeaderMap hashMap: Map<String?, String?>, @Path("fid") fid: String?, @Query("startedAt") startedAt: Long, @Query("updatedAt") updatedAt: Long): Response<FellowshipEnqueteResultsResponse>

    @GET("fellowships/{fid}/members")
    suspend fun getFellowshipMembers(@HeaderMap hashMap: Map<String?, String?>, @Path("fid") fid: String?, @Query("updatedAt") updatedAt: Long): Response<FellowshipMembersResponse>

    @GET("fellowships/recruitments/{type}")
    suspend fun getFellowshipRecruitings(@HeaderMap hashMap: Map<String?, String?>, @Path("type") type: String?, @QueryMap queryMap: Map<String?, String?>): Response<FellowshipRecruitingResponse>

    /**
     * lang[] is repeated once per element, with null elements skipped. For example, ["en", "ja"]
     * gives lang[]=en&lang[]=ja. Because encoded = true, both the name and the values go out
     * unescaped.
     */
    @GET("fellowships/recruitments/{type}/filter")
    suspend fun getFellowshipRecruitingsRfine(@HeaderMap hashMap: Map<String?, String?>, @Path("type") type: String?, @Query(value = "lang[]", encoded = true) list: List<String?>?, @QueryMap queryMap: Map<String?, String?>): Response<FellowshipRecruitingResponse>

    @GET("fellowships")
    suspend fun getFellowships(@HeaderMap map: Map<String?, String?>): Response<FellowshipListResponse>

    /**
     * The join target is described entirely by the request body.
     */
    @POST("fellowships/recruitments/join")
    suspend fun join(@HeaderMap hashMap: Map<String?, String?>, @Body join: FellowshipRequest.Join): Response<Void?>

}
