/*
 * Requests a payment transaction lock, packing id, duration, priority and owner into a
 * PaymentRequest.SetTransactionLock body sent along with the unchanged scopeData.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.PaymentRequest

suspend inline fun setPaymentTransactionLock(
    scopeData: Map<String, String>,
    transactionId: String,
    lockDuration: Float,
    lockPriority: Int,
    lockOwner: String,
) = SightApplication.R.paymentService.setTransactionLock(
    scopeData,
    PaymentRequest.SetTransactionLock(
        transactionId,
        lockDuration,
        lockPriority,
        lockOwner
    )
)
