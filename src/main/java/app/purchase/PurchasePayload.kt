package app.purchase

import com.google.gson.annotations.SerializedName

/**
 * The fields of a store purchase's original JSON that the app reads: the product bought, which is
 * the key of its local purchase record.
 */
class PurchasePayload {
    @SerializedName("productId")
    var productId: String = ""

    fun purchaseKey(): String = productId
}
