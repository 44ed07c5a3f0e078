/*
 * Requests a retainer venture in two steps. A preview call first obtains a transaction id, then
 * RetainerProvider launches the venture request with that id, the retainer id and the passed
 * values. Loading shows before the preview, and the view is marked processing once the preview
 * returns. Success and failure go to the venture callback classes, which receive this handler. A
 * preview that fails with the unfinished-payment error resumes the pending transaction instead.
 * Any other preview failure, or a null preview, ends the flow with no further call here.
 */
package app.market

import app.provider.PaymentProvider
import app.provider.RetainerProvider
import app.provider.WorldRequests
import app.provider.BaseApiProvider
import com.quanefen.sight.SightApplication
import app.ui.view.VentureRequestConfirmView
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.request.RetainerVentureRequest
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class VentureRequestHandler(val view: VentureRequestConfirmView) {

    var count = 0
    var retried = 0

    fun startVenture(retainerId: String, quantity: Int, itemId: Int, keepItems: Boolean) {
        // Loading starts before the preview call, and neither branch here hides it.
        view.showLoading(R.drawable.loading_letter_moogle, true)
        WorldRequests.getInstance().requestPreviewSales({ summary ->
            if (summary == null) return@requestPreviewSales
            // quantity is sent as the task id and itemId as the payment (point) type, as passed in.
            val planId = quantity
            val itemAmount = itemId
            // Each venture request carries the transaction id returned by this preview.
            val transactionId = summary.transactionId
            val transferItems = keepItems
            // Processing is set only once a summary arrives, just before the venture request is
            // launched.
            view.setProcessing(true)
            // Success and failure callbacks get the same retainer, plan and item; only failure
            // also gets the notification flag.
            RetainerProvider.getInstance().launchRequest(
                    BaseApiProvider.ApiRequestData(
                            requestApi = { headers ->
                                SightApplication.instance.itemService.requestRetainerVenture(
                                        headers,
                                        retainerId,
                                        itemAmount,
                                        SettingUtil.getAppLanguage(),
                                        RetainerVentureRequest(
                                                transactionId = transactionId,
                                                taskId = planId,
                                                pushStatus = transferItems
                                        )
                                )
                            },
                            onSuccess = RetainerVentureCallback(this@VentureRequestHandler, retainerId, planId, itemAmount),
                            onFailure = RetainerVentureRestoreCallback(
                                    this@VentureRequestHandler, retainerId, planId, itemAmount, transferItems
                            ),
                            onCompleted = null,
                            disablePresetErrorDialog = false
                    )
            )
        }, { error ->
            if (error is ApiException) {
                // An ApiException with no error name is ignored, as is any error that is not an
                // ApiException.
                val errorCode = error.error?.name ?: return@requestPreviewSales
                if (errorCode != "SERVER_ERROR_PAYMENT_USE_UNFINISHED") return@requestPreviewSales
                // An unfinished payment is resumed before a new venture can be requested
                val paymentProvider = PaymentProvider.getInstance()
                paymentProvider.resumeTransaction(null, null, null, true)
            }
        }
        )
    }
}
