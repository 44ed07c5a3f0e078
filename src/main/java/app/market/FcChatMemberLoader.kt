/*
 * Reads one chat room document from Firestore and reports its member IDs to the view. loadMembers
 * fetches the document named by the room ID from the repository's collection and converts it to
 * FirestoreChatMembersResponse; a conversion error or a missing document both report an empty
 * list. Failures go to a CallbackDispatcher. The nested callback closes the view on refresh when
 * that view is an Activity.
 */
package app.market

import android.content.Context
import app.dispatch3.CallbackDispatcher
import app.image.ScheduleCallback
import app.provider.FirestoreChatRoomCollection
import app.ui.view.FcChatMemberView
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse

class FcChatMemberLoader(
    val view: FcChatMemberView,
    roomId: String,
    @Suppress("unused") context: Context
) {
    private val repository = FirestoreChatRoomCollection(roomId)
    var memberCids = mutableListOf<String>()

    class ChatLoaderCallback(private val loader: FcChatMemberLoader) : ScheduleCallback {
        override fun onDismiss() {
            // nothing to do
        }

        override fun onReset() {
            // nothing to do
        }

        override fun onRefresh() {
            (loader.view as? android.app.Activity)?.finish()
        }
    }

    fun loadMembers() {
        repository.firestore.collection(repository.collectionName)
            .document(repository.roomId)
            .get()
            .addOnSuccessListener { snapshot ->
                val response = try {
                    snapshot.toObject(FirestoreChatMembersResponse::class.java)
                } catch (e: Exception) {
                    e.message
                    view.onMemberIdsLoaded(emptyList<String>())
                    return@addOnSuccessListener
                }

                if (response == null) {
                    view.onMemberIdsLoaded(emptyList<String>())
                    return@addOnSuccessListener
                }

                memberCids.clear()
                // The field then refers to the response's own list, which is what the view
                // receives next.
                memberCids = response.memberCids
                view.onMemberIdsLoaded(memberCids)
            }
            .addOnFailureListener(
                CallbackDispatcher(this, 6)
            )
    }
}
