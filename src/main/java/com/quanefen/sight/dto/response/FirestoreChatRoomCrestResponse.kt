/*
 * Holds a chat room crest's three string parts, each defaulting to empty.
 */
package com.quanefen.sight.dto.response

data class FirestoreChatRoomCrestResponse(
    var base: String = "",

    var frame: String = "",

    var symbol: String = ""
)
