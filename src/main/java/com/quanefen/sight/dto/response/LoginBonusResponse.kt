/*
 * Holds a login bonus reply read with Gson: the kupo nut entries plus the received, maximum and
 * earlier kupo nut counts, each bound to its JSON key.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LoginBonusResponse(
    @SerializedName("kupoNuts") var kupoNuts : List<KupoNutsResponse>,
    @SerializedName("receivedKupoNutsNum") var receivedKupoNutsNum: Int,
    @SerializedName("maxKupoNutsNum") var maxKupoNutsNum: Int,
    @SerializedName("beforeKupoNutsCount") var beforeKupoNutsCount: Int
): Serializable{

}
