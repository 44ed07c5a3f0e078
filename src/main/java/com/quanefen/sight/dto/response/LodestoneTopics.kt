/*
 * Holds one topic entry mapped by Gson from JSON keys of the same names; every field has a
 * default, so Kotlin also generates a no-argument constructor.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LodestoneTopics(
    @SerializedName("banner")
    var banner: String = "",
    @SerializedName("link")
    var link: String = "",
    @SerializedName("expiredAt")
    var expiredAt: Long = 0L,
    @SerializedName("orderPriority")
    var orderPriority: Int = 0,
    @SerializedName("fixOrder")
    var fixOrder: Int? = null
) : Serializable
