package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * As a data class, equality and hashing compare all six fields.
 */
data class Reward(
    @b_2("catalogId") var catalogId: Int,
    @b_2("icon") var icon: String,
    @b_2("name") var name: String,
    @b_2("exp") var exp: Int,
    @b_2("quantity") var quantity: Int,
    @b_2("eorzeadbItemId") var eorzeadbItemId: String
)
