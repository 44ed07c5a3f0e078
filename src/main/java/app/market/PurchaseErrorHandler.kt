/*
 * Sorts purchase errors for HomeController by server error code. Version, availability, session,
 * token and role codes go straight to the home view. Any other failure, including an exception
 * that is not an ApiException, sets handlingError and fetches the wallet again, ignoring its
 * result.
 */
package app.market

import com.quanefen.sight.dto.common.ApiException
import app.provider.PaymentProvider

class PurchaseErrorHandler(private val owner: HomeController) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        val code = (e as? ApiException)?.error?.name
        when (code) {
            "SERVER_ERROR_API_OLD_VERSION",
            "SERVER_ERROR_SERVER_UNAVAILABLE",
            "SERVER_ERROR_REGION_UNAVAILABLE",
            "SERVER_ERROR_SESSION_INVALID",
            "SERVER_ERROR_API_OLD_ZIP_VERSION",
            "SERVER_ERROR_SERVICE_UNAVAILABLE",
            "SERVER_ERROR_TOKEN_INVALID",
            "SERVER_ERROR_ROLE_INVALID" -> {
                owner.homeView.showError(e)
            }

            else -> {
                owner.handlingError = true
                PaymentProvider.getInstance().getWallet(
                    WalletResponseIgnorer,
                    MaintenanceErrorHandler(owner),
                    ModeResetAction(owner),
                    true
                )
            }
        }
    }
}
