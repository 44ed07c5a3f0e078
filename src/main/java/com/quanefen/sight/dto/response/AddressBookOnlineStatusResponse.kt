package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 通讯录角色在线状态
 */
data class AddressBookOnlineStatusResponse(
    @SerializedName("characters")
    var onlineCids: List<String> = emptyList(),
) : Serializable
