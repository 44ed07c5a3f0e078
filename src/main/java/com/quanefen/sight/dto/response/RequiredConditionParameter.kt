package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * The value is always an Int, whichever type string accompanies it.
 */
data class RequiredConditionParameter(
    @b_2("type")
    var type: String,

    @b_2("value")
    var value: Int
)
