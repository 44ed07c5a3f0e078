package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

/** FirestoreChatApiProvider.deleteFirestoreChatTalkMessage の requestData: talkRoom のメッセージを削除する。 */
class DeleteTalkMessageRequestCoroutine(
    private val roomId: String,
    private val messageId: String,
) {
    suspend operator fun invoke(config: Map<String, String>): Response<Void> {
        // roomId and messageId are forwarded as given; the result is returned unchanged as Any?.
        return SightApplication.instance.firestoreChatService.deleteTalkRoomMessage(config, roomId, messageId)
    }
}
