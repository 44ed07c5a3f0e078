/*
 * Carries a mutable list of group cids that is empty unless one is given.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupMembersRequest(
    var groupCids: List<String> = emptyList()
)
