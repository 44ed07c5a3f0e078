package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * No serialVersionUID is declared, so adding or removing fields changes the default one.
 */
data class LoginRegionResponse(
    @b_2("region") var region: String,
    @b_2("location") var location: String
): Serializable{

}
