/*
 * Carries one group cid in a mutable field that defaults to empty.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupMemberRequest(
    var groupCid: String = ""
)
