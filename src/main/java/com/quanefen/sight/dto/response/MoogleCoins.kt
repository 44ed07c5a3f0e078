/*
 * Gson-mapped, Serializable pair of free and paid counts, both mutable Ints.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MoogleCoins(
    @field:SerializedName("free")
    var free: Int,
    @field:SerializedName("paid")
    var paid: Int
) : Serializable
