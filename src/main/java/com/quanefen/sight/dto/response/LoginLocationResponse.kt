/*
 * Carries the login locations and an optional string-to-string map of service status endpoints,
 * which stays null when not supplied.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginLocationResponse(
    @SerializedName("locations") var locations : List<String>,
    @SerializedName("serviceStatusEndpoints") var serviceStatusEndpoints : HashMap<String,String>? = null
): Serializable{

}
