/*
 * Holds one chat reaction: a cid, an emoji tag and a Firebase timestamp.
 */
package com.quanefen.sight.dto.request

import com.google.firebase.Timestamp

/**
 * Every field has a default, so a no-argument constructor exists and timeStamp defaults to
 * creation time.
 */
data class FirestoreChatReactionRequest(
    var cid: String = "",
    var emojiTag: String = "",
    var timeStamp: Timestamp = Timestamp.now(),
)
