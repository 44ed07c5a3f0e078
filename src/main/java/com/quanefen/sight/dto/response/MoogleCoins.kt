package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * Free and paid balances are separate Int counts, read from "free" and "paid".
 */
data class MoogleCoins(
    @field:JsonKey("free")
    var free: Int,
    @field:JsonKey("paid")
    var paid: Int
) : Serializable
