package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key here matches its property name except salesNotificationParam, whose key is
 * "soldNotification".
 */
data class RetainerMarketListResponse(
    @SerializedName("marketList")
    var marketList: List<RetainerMarketDetail>,
    @SerializedName("soldNotification")
    var salesNotificationParam: SalesNotificationParam,
)
