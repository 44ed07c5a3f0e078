/*
 * Holds one retainer's market entry, which Gson maps from JSON where each serialized key matches
 * its property name.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RetainerMarketDetail(
    @SerializedName("retainerId")
    var retainerId: String,
    @SerializedName("town")
    var town: Int,
    @SerializedName("stockCount")
    var stockCount: Int,
    /** 过期时间 */
    @SerializedName("expiredAt")
    var expiredAt: Long,
    @SerializedName("pushStatus")
    var pushStatus: Boolean,
)
