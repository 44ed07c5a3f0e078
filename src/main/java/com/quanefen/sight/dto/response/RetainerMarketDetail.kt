package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field is var, so changing one after storing an instance in a hash set changes its
 * hashCode.
 */
data class RetainerMarketDetail(
    @b_2("retainerId")
    var retainerId: String,
    @b_2("town")
    var town: Int,
    @b_2("stockCount")
    var stockCount: Int,
    /** 过期时间 */
    @b_2("expiredAt")
    var expiredAt: Long,
    @b_2("pushStatus")
    var pushStatus: Boolean,
)
