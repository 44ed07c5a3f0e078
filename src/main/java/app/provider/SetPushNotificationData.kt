/*
 * Sends a chat room's push-notification on/off flag to the chat service.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest

/**
 * The flag is wrapped in a request object, and the headers are passed as given rather than copied
 * into a HashMap.
 */
suspend fun setPushNotificationData(headers: Map<String, String>, roomId: String, enabled: Boolean) =
    SightApplication.instance.firestoreChatService.setTalkRoomPushNotification(headers, roomId, FirestoreChatSetPushNotificationRequest(enabled))
