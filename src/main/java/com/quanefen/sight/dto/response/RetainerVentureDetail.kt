package com.quanefen.sight.dto.response

import app.model.RetainerSummary
import com.google.gson.annotations.SerializedName

data class RetainerVentureDetail(
    // The ID of the retainer
    @SerializedName("retainerId")
    var retainerId: String,
    // The name of the retainer
    @SerializedName("retainerName")
    var retainerName: String,
    // The creation time as UNIX time
    @SerializedName("createUnixTime")
    var createUnixTime: Long,
    // The status of the retainer
    @SerializedName("status")
    var status: Int,
    // Whether or not the retainer has been renamed
    @SerializedName("isRenamed")
    var isRenamed: Boolean,
    // Summary of the venture
    @SerializedName("ventureSummary")
    var ventureSummary: VentureSummary?,
){
    /**
     * ventureSummary is not carried over, and the last two listing arguments are always null.
     * Arguments are positional, so reordering parameters in either class means updating this call.
     */
    fun convertToRetainerDto() : RetainerSummary.RetainerListing
        = RetainerSummary.RetainerListing(
            this.createUnixTime,
             status,
             this.retainerId,
             this.retainerName,
             isRenamed,
            null,
            null
        )
}
