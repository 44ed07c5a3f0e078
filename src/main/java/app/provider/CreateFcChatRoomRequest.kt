/*
 * Invoking with headers creates a chat room for the stored fcid, sending it inside an
 * FcChatRequest.Create body.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FcChatRequest

class CreateFcChatRoomRequest(private val fcid: String) {
    suspend operator fun invoke(headerMap: Map<String, String>) =
        SightApplication.instance.chatRoomService.createFcChatRoom(headerMap, FcChatRequest.Create(fcid))
}
