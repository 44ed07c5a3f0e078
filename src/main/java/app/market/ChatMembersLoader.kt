/*
 * Reads one chat room document from Firestore and pushes its member cid list to the view.
 * loadMembers builds the document path from the endpoint's collection name and room id, and the
 * reply comes asynchronously. A parsed response replaces memberCids and is shown, while a mapping
 * error or a missing document shows an empty list. Failures go to a ResultDispatcher tagged 2.
 */
package app.market

import android.content.Context
import app.listeners.CallbackAdapter
import app.image.ScheduleCallback
import app.provider.ChatroomsEndpoint
import app.sight.callback.ResultDispatcher
import app.sight.ranking.DataRepository
import app.ui.view.ChatMembersView
import com.quanefen.sight.dto.response.FirestoreChatMembersResponse
import com.google.firebase.firestore.DocumentSnapshot

internal class ChatMembersLoader(
        internal val view: ChatMembersView,
        chatRoomId: String,
        masterCid: String,
        memberCids: List<String>,
        context: Context
) {

    val cache = DataRepository()
    val endpoint = ChatroomsEndpoint(chatRoomId)
    var memberCids: MutableList<String> = ArrayList()

    init {
        // Copying means that clearing the list later never touches the caller's list.
        this.memberCids = memberCids.toMutableList()
    }

    fun loadMembers() {
        val result = endpoint.firestore
                .collection(endpoint.collectionName)
                .document(endpoint.roomId)
                .get()
        val onSuccess: (DocumentSnapshot) -> Unit = onSuccess@{ snapshot ->
            val response = try {
                // toObject returns null for a missing document, which the else branch below
                // handles.
                snapshot.toObject(FirestoreChatMembersResponse::class.java)
            } catch (exception: Exception) {
                exception.message
                view.observeMembers(emptyList())
                return@onSuccess
            }
            if (response != null) {
                memberCids.clear()
                // memberCids now refers to the response's own list, and the view receives that
                // same list.
                memberCids = response.memberCids as ArrayList<String>
                view.observeMembers(memberCids)
            } else {
                view.observeMembers(emptyList())
            }
        }
        result
                .addOnSuccessListener { onSuccess(it) }
                .addOnFailureListener(ResultDispatcher(this, 2))
    }

    /**
     * Only refresh reads the members again; reset and dismiss do nothing.
     */
    internal class ChatMembersCallback(
            private val loader: ChatMembersLoader
    ) : ScheduleCallback {
        override fun onReset() {}

        override fun onRefresh() {
            loader.loadMembers()
        }

        override fun onDismiss() {}
    }
}
