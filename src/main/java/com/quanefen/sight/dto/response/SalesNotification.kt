/*
 * Wraps one SalesNotificationParam read from the JSON key soldNotification.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class SalesNotification(
    @SerializedName("soldNotification") var param: SalesNotificationParam
)
