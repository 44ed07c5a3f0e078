/*
 * Gson-deserialized list of retainer venture details, convertible to the app's retainer listing
 * model.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.RetainerSummary

data class RetainerVentureListResponse(
    @SerializedName("retainers")
    var retainers: List<RetainerVentureDetail>
) {
    /**
     * Keeps the order of the details; an empty list gives an empty result.
     */
    fun convertToRetainerListDto(): List<RetainerSummary.RetainerListing> = retainers.map { it.convertToRetainerDto() }
}
