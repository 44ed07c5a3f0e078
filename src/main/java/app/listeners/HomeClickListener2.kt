/*
 * Handles the home screen's clicks, with mode choosing one of five actions: opening the purchase
 * category picker, syncing the world cache behind a loading dialog, opening the currency shop,
 * showing the app's store page, or sending a request whose result goes to the presenter.
 */
package app.listeners

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.quanefen.sight.view.CurrencyShopActivity
import com.quanefen.sight.view.HomeActivity
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.market.ItemRemovedCallback
import app.menu.AccountBlacklistState
import app.provider.SightRequestHelper

class HomeClickListener2(
    private val host: HomeActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> {

                // isNavigating stops a double tap from launching the picker twice; it is set
                // before the launch, and this listener never resets it.
                if (host.isNavigating) return
                host.isNavigating = true
                val lIntent = Intent(host, MarketPurchaseCategorySelectActivity::class.java)
                lIntent.putExtra("BROWSE_MODE", true)
                // The state is created lazily so the reads below find an instance; avatarUrl and
                // region must still be non-null or the !! throws.
                if (AccountBlacklistState.instance == null) {
                    AccountBlacklistState.instance = AccountBlacklistState()
                }
                val avatarValue = AccountBlacklistState.instance!!.avatarUrl!!.get()
                if (AccountBlacklistState.instance == null) {
                    AccountBlacklistState.instance = AccountBlacklistState()
                }
                // The flag is true when the two stored values differ.
                lIntent.putExtra("WKT",
                    avatarValue != AccountBlacklistState.instance!!.region!!.get())

                host.activityResultLauncher.launch(lIntent)
                host.overrideBackTransition(R.anim.slide_from_right)
            }
            1 -> {
                host.showLoginLoadingDialog(true)
                host.presenter?.syncWorldCache()
            }
            2 -> {
                host.navigateTo(CurrencyShopActivity::class.java)
            }
            3 -> {
                // The market: scheme needs a store app; if none handles it, the
                // ActivityNotFoundException falls back to the web page.
                try {
                    host.startChooserIntent(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.square_enix.android_googleplay.ffxivcomapp_n")
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    host.startChooserIntent(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.square_enix.android_googleplay.ffxivcomapp_n")
                        )
                    )
                }
            }
            else -> {
                // Without a presenter nothing is sent.
                host.presenter?.let { presenter ->
                    SightRequestHelper.getInstance().sendRequest(
                        0,
                        ItemRemovedCallback(presenter, 0)
                    )
                }
            }
        }
    }
}
