/*
 * Carries a chat message's fields for a Firestore write; the server replaces the createdAt
 * sentinel with its own time.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.util.UUID

/**
 * Each new instance gets a fresh random UUID, empty strings and reactions, and epoch-zero update
 * timestamps.
 */
data class FirestoreChatMessageRequest(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionRequest> = arrayListOf(),
    var createdAt: FieldValue = FieldValue.serverTimestamp(),
    var updatedAt: Timestamp = Timestamp(0L,0),
    var reactionUpdatedAt: Timestamp = Timestamp(0L,0),
)
