/*
 * Holds one mutable talkMemberCid string; its default lets callers build it without arguments.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatTalkRoomCreateRequest(
    var talkMemberCid: String = "",
)
