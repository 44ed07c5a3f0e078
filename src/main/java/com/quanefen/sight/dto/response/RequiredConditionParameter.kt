/*
 * Gson reads a condition's type string and integer value from JSON.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RequiredConditionParameter(
    @SerializedName("type")
    var type: String,

    @SerializedName("value")
    var value: Int
)
