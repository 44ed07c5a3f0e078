/*
 * Holds one chat reaction and copies it either into a local dto, stamped with the current
 * character id, or into a request object.
 */
package com.quanefen.sight.dto.response

import app.util.toNanos

import app.dto.FirestoreChatReactionDto

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.FirestoreChatReactionRequest
import com.google.firebase.Timestamp

data class FirestoreChatReactionResponse(
    var cid: String = "",
    var emojiTag: String = "",
    var timeStamp: Timestamp = Timestamp.now()
) {
    fun toDto() = FirestoreChatReactionDto().apply {
        myCID = SightApplication.R.myCharacterId
        // The labelled this is needed because the dto has fields with the same names.
        this.cid = this@FirestoreChatReactionResponse.cid
        this.emojiTag = this@FirestoreChatReactionResponse.emojiTag
        // The dto gets timeStamp in nanoseconds, while toRequest copies the Timestamp unchanged.
        this.timestamp = this@FirestoreChatReactionResponse.timeStamp.toNanos()
    }

    fun toRequest() = FirestoreChatReactionRequest().apply {
        this.cid = this@FirestoreChatReactionResponse.cid
        this.emojiTag = this@FirestoreChatReactionResponse.emojiTag
        this.timeStamp = this@FirestoreChatReactionResponse.timeStamp
    }
}
