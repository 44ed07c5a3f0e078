/*
 * Carries one pushStatus flag, which Gson maps from the same JSON key.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class FirestoreChatSetPushNotificationResponse(
    @SerializedName("pushStatus") var pushStatus:Boolean
)
