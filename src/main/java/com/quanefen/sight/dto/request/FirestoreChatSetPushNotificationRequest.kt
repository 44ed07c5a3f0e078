package com.quanefen.sight.dto.request

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Request body carrying the chat push status; the "pushStatus" key name is given explicitly.
 */
data class FirestoreChatSetPushNotificationRequest(
    @JsonKey("pushStatus")
    var pushStatus: Boolean,
)
