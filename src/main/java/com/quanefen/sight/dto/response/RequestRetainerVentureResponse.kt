package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both fields are mutable and have no defaults, so each needs a value.
 */
data class RequestRetainerVentureResponse(
    @b_2("retainer")
    var retainer: Retainer,

    @b_2("requestedTask")
    var requestedTask: RetainerVentureTask
)
