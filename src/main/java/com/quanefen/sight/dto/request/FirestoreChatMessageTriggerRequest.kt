/*
 * Holds one chat message's fields with defaults and turns them into a FirestoreChatMessageRequest
 * by copying them field by field.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import java.util.UUID

/**
 * Each instance gets a fresh random uuid unless one is passed. createdAt defaults to
 * FieldValue.serverTimestamp(), which Firestore replaces with the server's time on write. The
 * other timestamps default to the epoch, Timestamp(0, 0).
 */
data class FirestoreChatMessageTriggerRequest(
    var uuid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var text: String = "",
    var type: String = "",
    var subType: String = "",
    var reactions: ArrayList<FirestoreChatReactionRequest> = arrayListOf(),
    var createdAt: FieldValue = FieldValue.serverTimestamp(),
    var updatedAt: Timestamp = Timestamp(0, 0),
    var reactionUpdatedAt: Timestamp = Timestamp(0, 0),
    var characterName: String = "",
    var characterPortrait: String = "",
) {
    /**
     * Copies every field except characterName and characterPortrait, which the returned request
     * does not receive.
     */
    fun toFirestoreChatMessageRequest(): FirestoreChatMessageRequest {
        val request = FirestoreChatMessageRequest()
        request.uuid = this.uuid
        request.cid = this.cid
        request.text = this.text
        request.type = this.type
        request.subType = this.subType
        request.reactions = this.reactions
        request.createdAt = this.createdAt
        request.updatedAt = this.updatedAt
        request.reactionUpdatedAt = this.reactionUpdatedAt
        return request
    }
}
