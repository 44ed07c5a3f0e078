/*
 * Builds a push-notification toggle request from the enable flag. When invoked, it sends that
 * request for the given FC id through the chat room service, passing a HashMap copy of the
 * headers.
 */
package app.provider

import app.model.PushStatus
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest

/**
 * Sets whether push notifications are received for the FC chat
 */
class SetFcChatNotificationRequestData(
    private val fcId: String, private val enable: Boolean
) {
    suspend operator fun invoke(header: Map<String, String>): Response<PushStatus?> {
        val request = ChatRoomRequest.SetPushNotification(enable)

        return SightApplication.instance.chatRoomService.setFcChatPushNotification(
            HashMap(header), fcId, request
        )
    }
}
