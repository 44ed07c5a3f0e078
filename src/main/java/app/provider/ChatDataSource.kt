/*
 * Reads and writes one chat room's messages in Firestore through a separately named Firebase app.
 * Every path is collectionName/roomId/messages, so a subclass must supply collectionName before
 * any call. Sending a message and changing reactions run as transactions, with success listeners
 * that wrap the caller's optional callback. Sending also increments a locally stored message
 * counter, and the single read query returns a raw Task for the caller to await.
 */
package app.provider

import app.callbacks.FailureListener
import app.listeners.CallbackAdapter
import app.listeners.CallbackDispatcher
import app.util.toTimestamp
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.FirestoreChatMessageTriggerRequest
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Transaction
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

open class ChatDataSource(val roomId: String) {

    /**
     * Uses the Firebase app registered as "firestore-chat", not the default app.
     */
    val firestore: FirebaseFirestore = Firebase.firestore(Firebase.app("firestore-chat"))

    val messagesCollection: CollectionReference
        get() = firestore.collection(collectionName).document(roomId).collection("messages")

    /**
     * Builds the same messages path as messagesCollection on each call and sorts it by the given
     * field, ascending unless another direction is passed.
     */
    fun messagesOrderedBy(field: String, direction: Query.Direction = Query.Direction.ASCENDING): Query =
        firestore.collection(collectionName).document(roomId).collection("messages").orderBy(field, direction)

    /**
     * The base getter throws, so every path built from it fails until a subclass overrides this
     * property.
     */
    open val collectionName: String
        get() = throw NullPointerException()

    /**
     * Either callback may be null; onFailure receives the transaction's exception.
     */
    fun sendMessage(
        request: FirestoreChatMessageTriggerRequest,
        onSuccess: (() -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        firestore.runTransaction(CallbackDispatcher(1, this, request))
            .addOnSuccessListener(CallbackAdapter(3, SendMessageCallback(onSuccess)))
            .addOnFailureListener(FailureListener(3, onFailure))
    }

    fun addEmojiReaction(
        documentId: String,
        cid: String,
        emojiTag: String,
        onSuccess: (() -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        firestore.runTransaction(ReactionUpdateTransaction(this, documentId, cid, emojiTag, 1))
            .addOnSuccessListener(CallbackAdapter(2, AddReactionCallback(onSuccess)))
            .addOnFailureListener(FailureListener(2, onFailure))
    }

    fun removeEmojiReaction(
        documentId: String,
        cid: String,
        emojiTag: String,
        onSuccess: (() -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        firestore.runTransaction(ReactionUpdateTransaction(this, documentId, emojiTag, cid, 0))
            .addOnSuccessListener(CallbackAdapter(1, RemoveReactionCallback(onSuccess)))
            .addOnFailureListener(FailureListener(1, onFailure))
    }

    /**
     * Returns at most the 100 newest messages with createdAt at or after targetDate, newest first,
     * so older matches beyond that limit are left out.
     */
    fun fetchMessagesSince(targetDate: Long): Task<QuerySnapshot> {
        return messagesOrderedBy("createdAt", Query.Direction.DESCENDING)
            .whereGreaterThanOrEqualTo("createdAt", targetDate.toTimestamp())
            .limit(100)
            .get()
    }

    /**
     * Success handler for sendMessage that adds one to the stored chat_message_count before
     * notifying the caller.
     */
    private class SendMessageCallback(private val callback: (() -> Unit)?) : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            // Increment the message count metric.
            SettingUtil.saveInt(
                SettingUtil.getInt2(0, "chat_message_count") + 1,
                "chat_message_count"
            )
            callback?.invoke()
            return true
        }
    }

    /**
     * Only forwards success, and with a null callback it does nothing but still returns true.
     */
    private class AddReactionCallback(private val callback: (() -> Unit)?) : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            callback?.invoke()
            return true
        }
    }

    private class RemoveReactionCallback(private val callback: (() -> Unit)?) : (Any?) -> Boolean {
        override fun invoke(p1: Any?): Boolean {
            callback?.invoke()
            return true
        }
    }
}
