/*
 * Gson-mapped wallet payload holding kupo nut entries and their maximum count, moogle coins, and
 * an integer account role code.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WalletResponse(
    @SerializedName("kupoNuts")
    var kupoNuts: List<KupoNutsResponse>,
    @SerializedName("maxKupoNutsNum")
    var maxKupoNutsNum: Int,
    @SerializedName("mogCoins")
    var mogCoins: MoogleCoins,
    @SerializedName("accountRole")
    var accountRole: Int
): Serializable
