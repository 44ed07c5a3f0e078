/*
 * Invoking with headers sends the kicked list, wrapped in a request body, to the Firestore chat
 * service for deletion.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ChatRoomRequest

class DeleteNotificationKickedRequest(private val kickedList: List<String>) {
    suspend operator fun invoke(headerMap: Map<String, String>) = SightApplication.instance.firestoreChatService.deleteNotificationKicked(headerMap, ChatRoomRequest.DeleteNotificationKicked(kickedList))
}
