/*
 * Holds the region and location strings from a login reply, bound to JSON keys by Gson.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginRegionResponse(
    @SerializedName("region") var region: String,
    @SerializedName("location") var location: String
): Serializable{

}
