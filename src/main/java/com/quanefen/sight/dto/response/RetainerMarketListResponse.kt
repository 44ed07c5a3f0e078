package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * Each b_2 key here matches its property name except salesNotificationParam, whose key is
 * "soldNotification".
 */
data class RetainerMarketListResponse(
    @b_2("marketList")
    var marketList: List<RetainerMarketDetail>,
    @b_2("soldNotification")
    var salesNotificationParam: SalesNotificationParam,
)
