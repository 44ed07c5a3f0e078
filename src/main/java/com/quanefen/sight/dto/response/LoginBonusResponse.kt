package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * kupoNuts elements must also be Serializable for instances of this class to serialize.
 */
data class LoginBonusResponse(
    @b_2("kupoNuts") var kupoNuts : List<KupoNutsResponse>,
    @b_2("receivedKupoNutsNum") var receivedKupoNutsNum: Int,
    @b_2("maxKupoNutsNum") var maxKupoNutsNum: Int,
    @b_2("beforeKupoNutsCount") var beforeKupoNutsCount: Int
): Serializable{

}
