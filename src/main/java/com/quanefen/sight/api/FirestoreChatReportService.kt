/*
 * Report endpoints for Firestore chats: a whole group room, a message in a group room, or a
 * message in a talk room. Both message reports share FirestoreChatReportMessageRequest and differ
 * only in the path prefix. Each call returns status only, and Retrofit throws on a null rid or
 * messageId.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest
import com.quanefen.sight.dto.request.FirestoreChatReportRoomRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface FirestoreChatReportService {
    @POST("group-chatrooms/{rid}/report")
    suspend fun reportGroupRoom(@HeaderMap hashMap: Map<String?, String?>, @Path("rid") rid: String?, @Body reportFirestoreChatRoom: FirestoreChatReportRoomRequest): Response<Void?>

    @POST("group-chatrooms/{rid}/messages/{messageId}/report")
    suspend fun reportGroupRoomMessage(@HeaderMap hashMap: Map<String?, String?>, @Path("rid") rid: String?, @Path("messageId") messageId: String?, @Body reportFirestoreChatMessage: FirestoreChatReportMessageRequest): Response<Void?>

    @POST("talk-chatrooms/{rid}/messages/{messageId}/report")
    suspend fun reportTalkRoomMessage(@HeaderMap hashMap: Map<String?, String?>, @Path("rid") rid: String?, @Path("messageId") messageId: String?, @Body reportFirestoreChatMessage: FirestoreChatReportMessageRequest): Response<Void?>

}
