/*
 * Carries one Boolean flag, which Gson reads and writes under the key pushStatus.
 */
package com.quanefen.sight.dto.request

import com.google.gson.annotations.SerializedName

data class FirestoreChatSetPushNotificationRequest(
    @SerializedName("pushStatus")
    var pushStatus: Boolean,
)
