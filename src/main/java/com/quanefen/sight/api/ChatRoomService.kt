/*
 * Free company chat room endpoints: creating and deleting a room, deleting or reporting a single
 * message, and switching the room's push notifications.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ChatRoomRequest
import com.quanefen.sight.dto.request.FcChatRequest
import app.model.PushStatus
import app.model.RoomResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface ChatRoomService {
    @DELETE("fc-chatrooms/{rid}")
    suspend fun deleteFcChatRoom(@HeaderMap hashMap: Map<String?, String?>, @Path("rid") rid: String?): Response<Void?>

    @POST("fc-chatrooms")
    suspend fun createFcChatRoom(@HeaderMap hashMap: Map<String, String>,  @Body create: FcChatRequest.Create): Response<RoomResponse>

    /**
     * Both ids fill path segments, and Retrofit throws IllegalArgumentException when either is
     * null.
     */
    @DELETE("fc-chatrooms/{rid}/messages/{messageId}")
    suspend fun deleteFcChatMessage(
        @HeaderMap hashMap: Map<String?, String?>,
        @Path("rid") rid: String?,
        @Path("messageId") messageId: String?
    ): Response<Void?>

    @POST("fc-chatrooms/{rid}/messages/{messageId}/report")
    suspend fun reportFcChatMessage(
        @HeaderMap hashMap: Map<String?, String?>,
        @Path("rid") rid: String?,
        @Path("messageId") messageId: String?,
        @Body reportFcChatMessage: ChatRoomRequest.ReportFcChatMessage
    ): Response<Void?>

    /**
     * Returns the push state as the server reports it after the change; the body may be null.
     */
    @POST("fc-chatrooms/{rid}/push-notification")
    suspend fun setFcChatPushNotification(@HeaderMap hashMap: Map<String?, String?>, @Path("rid") rid: String?, @Body setPushNotification: ChatRoomRequest.SetPushNotification): Response<PushStatus?>


}
