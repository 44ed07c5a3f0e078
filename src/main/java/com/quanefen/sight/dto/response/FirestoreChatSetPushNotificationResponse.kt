package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * pushStatus has no default, so every instance must supply it.
 */
data class FirestoreChatSetPushNotificationResponse(
    @JsonKey("pushStatus") var pushStatus:Boolean
)
