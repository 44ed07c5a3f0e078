/*
 * Holds one reward entry that Gson fills from JSON, reading each property from the key named in
 * its SerializedName annotation.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Properties are var, so parsed values can be changed afterwards.
 */
data class Reward(
    @SerializedName("catalogId") var catalogId: Int,
    @SerializedName("icon") var icon: String,
    @SerializedName("name") var name: String,
    @SerializedName("exp") var exp: Int,
    @SerializedName("quantity") var quantity: Int,
    @SerializedName("eorzeadbItemId") var eorzeadbItemId: String
)
