package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * The property is named param, unlike the string given to its annotation.
 */
data class SalesNotification(
    @b_2("soldNotification") var param: SalesNotificationParam
)
