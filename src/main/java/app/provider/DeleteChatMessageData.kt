/*
 * Holds an auth token and a message ID so that a later call with request headers deletes that
 * group room message through the chat service.
 */
package app.provider

import com.quanefen.sight.SightApplication

/**
 * チャットメッセージ削除のSuspend lambda。
 */
class DeleteChatMessageData(
    private val authToken: String,
    private val messageId: String,
) {
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.firestoreChatService.deleteGroupRoomMessage(
            headers,
            authToken,
            messageId,
        )
}
