/*
 * Wraps a title in a talk-room creation request. When invoked as a suspend function with request
 * headers, it sends the request through the application's Firestore chat service and returns the
 * raw Retrofit response.
 */
package app.provider

import com.quanefen.sight.dto.response.FirestoreChatTalkRoomCreateResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatTalkRoomCreateRequest

/**
 * Create Firestore talk room
 */
class CreateTalkRoomRequestData(
    private val title: String
) {
    suspend operator fun invoke(header: Map<String, String>): Response<FirestoreChatTalkRoomCreateResponse> {
        val request = FirestoreChatTalkRoomCreateRequest(title)

        return SightApplication.instance.firestoreChatService.createTalkRoom(
            header, request
        )
    }
}
