package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * 通讯录角色在线状态
 */
data class AddressBookOnlineStatusResponse(
    @JsonKey("characters")
    var onlineCids: List<String> = emptyList(),
) : Serializable
