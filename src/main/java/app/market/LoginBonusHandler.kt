/*
 * Handles the login bonus response. When nuts were received, it saves a pending-dialog flag and
 * its parameters, logs the count, shows the dialog at once if the home screen is resumed, and
 * records score and count in the shared AccountBlacklistState. Whatever the response, it then
 * requests the wallet.
 */
package app.market

import com.quanefen.sight.common.util.AnalyticsLog
import androidx.lifecycle.Lifecycle
import app.dialog.loginbonus.KupoNutsParam
import app.menu.AccountBlacklistState
import app.provider.PaymentProvider
import app.ui.view.LoginBonusCallback
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginBonusResponse
import com.quanefen.sight.view.SightBaseActivity
import app.util.StringUtils

class LoginBonusHandler(private val owner: HomeController) : (LoginBonusResponse?) -> Unit {
    override fun invoke(response: LoginBonusResponse?) {
        if (response != null) {
            val count = response.receivedKupoNutsNum
            // A null or zero received count skips everything except the wallet request.
            if (count != null && count > 0) {
                val param: KupoNutsParam = KupoNutsParam(response.beforeKupoNutsCount, response.kupoNuts.size, response.receivedKupoNutsNum, response.maxKupoNutsNum)
                // The saved flag and param let the dialog be shown later while the screen is not
                // in front; the flag is cleared below when the dialog is shown now.
                SettingUtil.saveBoolean("required_show_login_bonus", true)
                SettingUtil.saveJson(param, "required_show_login_bonus_param")
                AnalyticsLog.logEvent(owner.context, "Point_Get_Num", StringUtils.formatCount(response.receivedKupoNutsNum.toString()))
                val callback: LoginBonusCallback? = owner.homeView
                // A homeView that is not a SightBaseActivity gives a null state, so the dialog
                // stays pending.
                val activity: SightBaseActivity? = callback as? SightBaseActivity
                val state = activity?.lifecycle?.currentState
                // show the dialog right away only while the screen is in front
                if (state === Lifecycle.State.RESUMED) {
                    SettingUtil.saveBoolean("required_show_login_bonus", false)
                    callback!!.onShowDetail(param)
                }
                // The shared instance is created lazily before the score and the count are set on
                // it.
                if (AccountBlacklistState.instance == null) {
                    AccountBlacklistState.instance = AccountBlacklistState()
                }
                val scoreState: AccountBlacklistState? = AccountBlacklistState.instance
                scoreState!!.score.set(response.kupoNuts.size)
                if (AccountBlacklistState.instance == null) {
                    AccountBlacklistState.instance = AccountBlacklistState()
                }
                val countState: AccountBlacklistState? = AccountBlacklistState.instance
                countState!!.count.set(response.maxKupoNutsNum)
            }
        }
        // Runs on every call, including a null response, and ignores the wallet result.
        PaymentProvider.getInstance().getWallet(WalletResponseIgnorer, MaintenanceErrorHandler(owner), ModeResetAction(owner), true)
    }
}
