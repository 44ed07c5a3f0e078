package app.provider

import retrofit2.Response
import com.quanefen.sight.dto.response.FirestoreChatSetPushNotificationResponse
import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.FirestoreChatService
import com.quanefen.sight.dto.request.FirestoreChatSetPushNotificationRequest

class GroupPushNotificationRequest(
    private val groupId: String,
    private val enabled: Boolean,
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<FirestoreChatSetPushNotificationResponse> {
        val service: FirestoreChatService = SightApplication.instance.firestoreChatService
        // The enabled flag travels in the request body, while the group ID is passed to the
        // service separately.
        val request = FirestoreChatSetPushNotificationRequest(enabled)
        return service.setGroupRoomPushNotification(headers, groupId, request)
    }
}
