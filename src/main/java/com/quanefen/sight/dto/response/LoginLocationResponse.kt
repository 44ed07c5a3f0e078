package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * serviceStatusEndpoints defaults to null and may be left out when constructing. locations is
 * required.
 */
data class LoginLocationResponse(
    @b_2("locations") var locations : List<String>,
    @b_2("serviceStatusEndpoints") var serviceStatusEndpoints : HashMap<String,String>? = null
): Serializable{

}
