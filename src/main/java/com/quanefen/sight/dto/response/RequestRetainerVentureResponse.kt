/*
 * Gson fills this retainer and requested-task pair from JSON keys of the same names.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RequestRetainerVentureResponse(
    @SerializedName("retainer")
    var retainer: Retainer,

    @SerializedName("requestedTask")
    var requestedTask: RetainerVentureTask
)
