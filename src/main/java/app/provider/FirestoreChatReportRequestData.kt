/*
 * Reports a chat message: the report fields are captured at construction and sent to the chat
 * report service when the instance is invoked.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReportMessageRequest

class FirestoreChatReportRequestData(
    private val senderId: Int,
    private val characterId: String,
    private val category: String,
    private val messageId: String,
    private val text: String
) {
    /**
     * The character id and category go as separate arguments, while the message id, sender id and
     * text are packed into one request body; the response carries no body.
     */
    suspend operator fun invoke(queries: Map<String, String>): Response<Void?> {
        return SightApplication.instance.firestoreChatReportService.reportTalkRoomMessage(
            HashMap(queries),
            characterId,
            category,
            FirestoreChatReportMessageRequest(
                messageId,
                senderId,
                text
            )
        )
    }
}
