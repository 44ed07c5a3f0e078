/*
 * Declares the Retrofit calls for group chat rooms and one-to-one talk rooms. The group calls
 * create rooms, add and remove members, delete messages, leave a room, change settings and toggle
 * push notifications. The talk calls create a room, delete a message, delete the room and toggle
 * push notifications, and they use their own "talk-chatrooms" path root. Every call takes a header
 * map from the caller and suspends until the HTTP reply arrives. The reply comes back wrapped in
 * Response, so an error status shows up as an unsuccessful Response and not as a thrown exception.
 */
package com.quanefen.sight.api

import com.quanefen.sight.dto.request.ChatRoomRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupMemberRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupMembersRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupRoomCreateRequest
import com.quanefen.sight.dto.request.FirestoreChatGroupSettingsUpdateRequest
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest
import com.quanefen.sight.dto.response.FirestoreChatGroupRoomCreateResponse
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface FirestoreChatService {

    // グループ関連
    @POST("group-chatrooms")
    suspend fun createGroupRoom(
        @HeaderMap headers: Map<String, String>,
        @Body request: FirestoreChatGroupRoomCreateRequest
    ): Response<FirestoreChatGroupRoomCreateResponse>

    @HTTP(method = "DELETE", path = "group-chatrooms/{rid}/members", hasBody = true)
    suspend fun deleteMember(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Body request: FirestoreChatGroupMemberRequest
    ): Response<Void>

    /**
     * Response<Void> has no parsed body, so the caller can judge success only from the status
     * code.
     */
    @DELETE("group-chatrooms/{rid}/messages/{messageId}")
    suspend fun deleteGroupRoomMessage(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Path("messageId") messageId: String
    ): Response<Void>

    /**
     * Leaving a group is a DELETE on the room resource itself. deleteMember, by contrast, targets
     * the members sub-path and names the member in its body.
     */
    @DELETE("group-chatrooms/{rid}")
    suspend fun leaveGroupRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String
    ): Response<Void>

    @POST("group-chatrooms/{rid}/members")
    suspend fun addMembers(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Body request: FirestoreChatGroupMembersRequest
    ): Response<Void>

    @HTTP(method = "DELETE", path = "group-chatrooms/notification/kicked", hasBody = true)
    suspend fun deleteNotificationKicked(
        @HeaderMap headers: Map<String, String>,
        @Body request: ChatRoomRequest.DeleteNotificationKicked
    ): Response<Void>

    @PATCH("group-chatrooms/{rid}/settings")
    suspend fun updateSettings(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Body request: FirestoreChatGroupSettingsUpdateRequest
    ): Response<Void>

    /**
     * This is the only group update here that returns a parsed body. setTalkRoomPushNotification
     * reuses the same request and response types.
     */
    @PATCH("group-chatrooms/{rid}/push-notification")
    suspend fun setGroupRoomPushNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Body request: FirestoreChatSetPushNotificationRequest
    ): Response<FirestoreChatSetPushNotificationResponse>

    // トーク関連
    @POST("talk-chatrooms")
    suspend fun createTalkRoom(
        @HeaderMap headers: Map<String, String>,
        @Body request: FirestoreChatTalkRoomCreateRequest
    ): Response<FirestoreChatTalkRoomCreateResponse>

    /**
     * Retrofit URL-encodes rid and messageId by default, so a slash inside an id stays within its
     * own path segment.
     */
    @DELETE("talk-chatrooms/{rid}/messages/{messageId}")
    suspend fun deleteTalkRoomMessage(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Path("messageId") messageId: String
    ): Response<Void>

    @DELETE("talk-chatrooms/{rid}")
    suspend fun deleteTalkRoom(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String
    ): Response<Void>

    @PATCH("talk-chatrooms/{rid}/push-notification")
    suspend fun setTalkRoomPushNotification(
        @HeaderMap headers: Map<String, String>,
        @Path("rid") rid: String,
        @Body request: FirestoreChatSetPushNotificationRequest
    ): Response<FirestoreChatSetPushNotificationResponse>

}
