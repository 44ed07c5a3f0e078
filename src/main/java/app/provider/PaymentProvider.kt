/*
 * Process-wide provider for the wallet and transaction-resume calls, each wrapped in an
 * ApiRequestData and passed to the inherited launchRequest. Before the caller's onSuccess runs, a
 * wallet result is also written into shared app state: the user role goes on the application
 * object and the stored character, and the counters go on the shared AccountBlacklistState.
 */
package app.provider

import app.menu.AccountBlacklistState
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.WalletResponse

class PaymentProvider: BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: PaymentProvider? = null
        /**
         * Double-checked locking: once the instance exists, the volatile read skips the lock, and
         * the second check inside the lock stops two threads from building separate instances.
         */
        fun getInstance()= instance ?: synchronized(this) {
            instance ?: PaymentProvider().also {
                instance = it
            }
        }
    }

    fun getWallet(
        onSuccess: ((WalletResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false,
    ) {
        launchRequest(
            ApiRequestData(
                requestApi = { SightApplication.instance.paymentService.getWallet(it) },
                // Wallet data is applied to the app state even when no callback is given
                onSuccess = { response: WalletResponse? ->
                    if (response != null) {
                        SightApplication.instance.apply {
                            // The role is written, and the stored character re-saved under
                            // "app_character", only when the role changed; with no stored
                            // character only the in-memory role is updated.
                            if (userRoleId != response.accountRole) {
                                userRoleId = response.accountRole
                                SettingUtil.getAppCharacter()?.apply {
                                    role = response.accountRole
                                    SettingUtil.saveJson(this, "app_character")
                                }
                            }
                        }
                        // Creates the shared state on first use so that the following !! always
                        // has a value.
                        if (AccountBlacklistState.instance == null) {
                            AccountBlacklistState.instance = AccountBlacklistState()
                        }
                        AccountBlacklistState.instance!!.apply {
                            rank.set(response.accountRole)
                            score.set(response.kupoNuts.size)
                            count.set(response.maxKupoNutsNum)
                            // Total coins are paid plus free, so 100 paid and 20 free give 120.
                            total.set(response.mogCoins.paid + response.mogCoins.free)
                        }
                    }
                    onSuccess?.invoke(response)
                },
                onFailure = onFailure,
                onCompleted = onCompleted,
                disablePresetErrorDialog = disablePresetErrorDialog,
            )
        )
    }

    /**
     * Forwards the caller's callbacks unchanged; the call yields no body, so onSuccess receives a
     * Void?.
     */
    fun resumeTransaction(
        onSuccess: ((Void?) -> Unit)?,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        disablePresetErrorDialog: Boolean = false,
    ) {
        launchRequest(
            ApiRequestData(
                requestApi = { SightApplication.instance.paymentService.resumeTransaction(it) },
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = onCompleted,
                disablePresetErrorDialog = disablePresetErrorDialog,
            )
        )
    }
}
