/*
 * Turns a Firestore query snapshot into chat message responses for the chat repository. Server
 * timestamps that are still pending take their previous value. The list is grouped by mapMessages
 * and published as a success, and the repository is finished in both outcomes.
 */
package app.market

import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.ktx.toObject

class ChatMessagesMapper(private val chatRepository: ChatRepository) : (QuerySnapshot?) -> Unit {

    @Override
    override fun invoke(p1: QuerySnapshot?) {
        val arrayList = ArrayList<FirestoreChatMessageResponse>()
        for (snapshot in p1!!) {
            try {
                arrayList.add(
                    snapshot.toObject<FirestoreChatMessageResponse>(
                        DocumentSnapshot.ServerTimestampBehavior.PREVIOUS,
                    )
                )
            } catch (e: Exception) {
                // Documents that cannot be mapped are skipped
            }
        }
        // With no mappable documents nothing is published, but finish is still called so the
        // repository is not left waiting.
        if (arrayList.isEmpty()) {
            chatRepository.finish()
            return
        }
        val linkedHashMap = chatRepository.mapMessages(arrayList)
        chatRepository.publish(Result.success(linkedHashMap))
        chatRepository.finish()
    }
}
