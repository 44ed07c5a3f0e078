/*
 * Wraps the JSON topics array as a list of LodestoneTopics entries, mapped by Gson and
 * Serializable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LodestoneTopicsResponse(
    @SerializedName("topics")
    var topics: List<LodestoneTopics>
) : Serializable
