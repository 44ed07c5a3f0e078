/*
 * Deletes one chat message for an account when invoked with request headers and returns the raw
 * response.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

class DeleteFcChatMessageRequestData(
    val accountKey: String,
    val messageId: String
) : suspend (Map<String, String>) -> Any? {

    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<Void?> {
        // The service gets a new HashMap copy of the headers, not the caller's map.
        return SightApplication.instance.chatRoomService.deleteFcChatMessage(HashMap(managements), accountKey, messageId)
    }
}
