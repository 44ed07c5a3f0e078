package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

import java.io.Serializable

/**
 * Serializable only works if kupoNuts elements and mogCoins are serializable too.
 */
data class WalletResponse(
    @b_2("kupoNuts")
    var kupoNuts: List<KupoNutsResponse>,
    @b_2("maxKupoNutsNum")
    var maxKupoNutsNum: Int,
    @b_2("mogCoins")
    var mogCoins: MoogleCoins,
    @b_2("accountRole")
    var accountRole: Int
): Serializable
