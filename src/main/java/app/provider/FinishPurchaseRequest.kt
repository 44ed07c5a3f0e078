/*
 * Keeps an order ID, product ID and receipt; invoke packs them into a
 * PaymentRequest.FinishPurchase, in that order, and sends it with the request parameters to
 * paymentService.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

class FinishPurchaseRequest(
        private val orderId: String,
        private val productId: String,
        private val receipt: String)
{
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.paymentService.finishPurchase(requestParams, PaymentRequest.FinishPurchase(
                    orderId,
                    productId,
                    receipt
            ))
}
