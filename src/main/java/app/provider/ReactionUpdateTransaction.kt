/*
 * Removes or adds one reaction on a chat message inside a Firestore transaction. It reads the
 * message first and writes only when the reaction list must change. The read goes through the
 * transaction, so Firestore can rerun the function if the document changes before commit. Both
 * branches change the reactions array with an array operation and set the reaction time on the
 * server.
 */
package app.provider

import com.quanefen.sight.dto.request.FirestoreChatReactionRequest
import com.quanefen.sight.dto.response.FirestoreChatMessageResponse
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.Transaction

/**
 * Removes (kind 0) or adds (any other kind) a reaction on a chat message inside a Firestore transaction.
 * For the add case the caller passes the cid in [emojiTag] and the emoji tag in [cid].
 */
class ReactionUpdateTransaction(
    private val owner: ChatDataSource,
    private val documentId: String,
    private val emojiTag: String,
    private val cid: String,
    private val kind: Int
) : Transaction.Function<Unit> {
    override fun apply(transaction: Transaction) {
        val ref = owner.messagesCollection.document(documentId)
        val message: FirestoreChatMessageResponse?
        try {
            val snapshot = transaction.get(ref)
            // While converting, pending server timestamps take their previous value instead of
            // null.
            message = snapshot.toObject(
                FirestoreChatMessageResponse::class.java,
                DocumentSnapshot.ServerTimestampBehavior.PREVIOUS
            )
        } catch (e: Exception) {
            e.message
            // A failed read fails the transaction so the caller sees the error.
            throw e
        }
        // A missing document gives null here, so nothing is written.
        if (message != null) {
            val reactions = message.toRequest().reactions
            when (kind) {
                0 -> {
                    // Removal needs an exact match on both tag and cid; with no match the
                    // transaction writes nothing.
                    val index = reactions.indexOfFirst { it.emojiTag == emojiTag && it.cid == cid }
                    if (index < 0) {
                        return
                    }
                    val removed = reactions[index]
                    // arrayRemove drops every array element equal to the matched entry.
                    transaction.update(
                        ref,
                        mapOf(
                            "reactions" to FieldValue.arrayRemove(removed),
                            "reactionUpdatedAt" to FieldValue.serverTimestamp()
                        )
                    )
                }
                else -> {
                    // The add is skipped when the same pair is already present, so repeating it
                    // writes nothing.
                    val existing = reactions.firstOrNull { it.emojiTag == cid && it.cid == emojiTag }
                    if (existing != null) {
                        return
                    }
                    val added = FirestoreChatReactionRequest()
                    added.cid = emojiTag
                    added.emojiTag = cid
                    transaction.update(
                        ref,
                        mapOf(
                            "reactions" to FieldValue.arrayUnion(added),
                            "reactionUpdatedAt" to FieldValue.serverTimestamp()
                        )
                    )
                }
            }
        }
    }
}
