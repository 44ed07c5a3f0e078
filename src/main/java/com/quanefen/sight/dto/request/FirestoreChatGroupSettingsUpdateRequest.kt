/*
 * Holds a group name, icon number and icon cid, each with a default, but no member list.
 */
package com.quanefen.sight.dto.request

data class FirestoreChatGroupSettingsUpdateRequest(
    var groupName: String = "",
    var groupIconNo: Int = 0,
    var groupIconCid: String = ""
)
