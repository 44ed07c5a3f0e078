/*
 * Turns Firestore query snapshots into chat view items and hands each added or modified document
 * to the repository. An error, a null or empty snapshot, or a batch holding only removals ends the
 * call without output. Each kept change is converted with toObject, mapped through
 * StringUtils.toChatModel and target.toViewItem, then routed by kind.
 */
package app.market

import app.util.StringUtils
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

class ChatSnapshotListener(
    private val lastUpdatedRef: kotlin.jvm.internal.Ref.ObjectRef<*>,
    private val target: ChatRepository,
    private val kind: Int
    ) : EventListener<QuerySnapshot> {
    override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
        if (e != null) return
        if (snapshot == null || snapshot.isEmpty) return

        val changed = ArrayList<DocumentChange>()
        for (change in snapshot.documentChanges) {
            if (change.type == DocumentChange.Type.ADDED ||
                change.type == DocumentChange.Type.MODIFIED) {
                changed.add(change)
            }
        }
        if (changed.isEmpty()) return

        for (item in changed) {
            // A failed conversion skips only that document, and the rest of the batch is still
            // delivered.
            try {
                // Server timestamps still pending take their last known value instead of null
                // where one exists.
                val chatMessageResponse = item.document.toObject(
                    FirestoreChatMessageResponse::class.java,
                    DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
                )
                val chatMessage = target.toViewItem(
                    StringUtils.toChatModel(chatMessageResponse)
                )

                // Kind 0 goes to message updates, and every other value counts as a reaction
                // update.
                when (kind) {
                    0 -> target.onMessageChanged(chatMessage)
                    else -> target.onReactionChanged(chatMessage)
                }
            } catch (_: Exception) {
            }
        }
    }
}
