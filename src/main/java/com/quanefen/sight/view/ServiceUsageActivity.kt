/*
 * Shows the user's plan, kupo nut count and Moogle coin total. onCreate reads two point limits
 * from GameDataCache, wires the info icons and buttons to click listeners, and registers a result
 * callback. It then creates a presenter and requests the wallet from PaymentProvider through a
 * WalletResponseCallback wrapping that presenter. onShowWallet, the ServiceUsageView hook, stores
 * the wallet and fills the text views. The limit it shows is chosen by the app's premium flag from
 * the two fields set earlier in onCreate.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import activity.tracker.GameDataCache
import app.listeners.ServiceUsageClickListener
import app.listeners.ServiceUsageClickListener2
import app.listeners.ServiceUsageClickListener3
import app.dispatch3.CallbackDispatcher
import app.market.ServiceUsagePresenter
import app.market.WalletResponseCallback
import app.provider.PaymentProvider
import app.ui.view.ServiceUsageView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

class ServiceUsageActivity : SightBaseActivity(), ServiceUsageView {

    /**
     * Created in onCreate and null until then.
     */
    var presenter: ServiceUsagePresenter? = null
    var wallet: WalletResponse? = null
    /**
     * Both limits stay 0 until onCreate loads them, so an early wallet callback would show the
     * prefix followed by 0.
     */
    var maxNormalPoints: Int = 0
    var maxPremiumPoints: Int = 0

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onShowWallet(currencyStatus: WalletResponse) {
        wallet = currencyStatus
        val planText = findViewById<TextView>(R.id.txt_plan)
        // findViewById returns null when the layout lacks the view, and each update below is then
        // skipped.
        if (planText != null) {
            val isPremium = (applicationContext as SightApplication).isPremium
            planText.setText(if (!isPremium) R.string.app_contract_course_free else R.string.app_contract_course_premium)
        }
        val kupoCountText = findViewById<TextView>(R.id.txt_kupo_nuts_count)
        kupoCountText?.apply {
            // Shows how many entries the kupoNuts list holds, not a sum of values.
            text = NumberUtil.formatInt(currencyStatus.kupoNuts.size)
        }
        val isPremiumUser = (applicationContext as SightApplication).isPremium
        // Free users see the normal limit and premium users the premium one; for example, with
        // limits 100 and 300, a premium user sees the prefix followed by 300.
        val maxPoints = if (!isPremiumUser) maxNormalPoints else maxPremiumPoints
        val kupoLimitText = findViewById<TextView>(R.id.txt_kupo_nuts_limit)
        kupoLimitText?.apply {
            text = StringBuilder(ResourceKeys.LIMIT_PREFIX).append(maxPoints).toString()
            visibility = View.VISIBLE
        }
        val coinCountText = findViewById<TextView>(R.id.txt_moogle_coins_count)
        coinCountText?.apply {
            // Free and paid coins are added, so 20 free and 50 paid shows 70, formatted.
            val total = currencyStatus.mogCoins.let { coins ->
                coins.free + coins.paid
            }
            text = NumberUtil.formatInt(total)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The base class may already be finishing, and returning skips layout, listeners and the
        // wallet request.
        if (isFinishing) return
        setContentView(R.layout.activity_service_usage)

        val admin = GameDataCache.instance
        // Both limits are looked up in the cache by name and kept as integers.
        maxNormalPoints = admin.getIdByName("PAYMENT_POINT_MAX_ROLE_NORMAL")
        maxPremiumPoints = admin.getIdByName("PAYMENT_POINT_MAX_ROLE_PREMIUM")

        setTitleRes(R.string.pa001_title)

        // Unlike the lookups below, this one has no null check, so the layout must contain this
        // icon.
        findViewById<QUANEFENAppIcon>(R.id.icon_plan_info).setOnClickListener(
            ServiceUsageClickListener(this, 0)
        )
        findViewById<QUANEFENAppIcon>(R.id.icon_kupo_nuts_info)?.setOnClickListener(
            ServiceUsageClickListener2(this, 0)
        )
        findViewById<QUANEFENAppIcon>(R.id.icon_moogle_coins_info)?.setOnClickListener(
            ServiceUsageClickListener3(this, 0)
        )
        findViewById<ImageView>(R.id.img_banner)?.setOnClickListener(
            ServiceUsageClickListener(this, 1)
        )
        findViewById<Button>(R.id.btn_currency_history)?.setOnClickListener(
            ServiceUsageClickListener2(this, 1)
        )
        findViewById<Button>(R.id.btn_currency_shop)?.setOnClickListener(
            ServiceUsageClickListener3(this, 1)
        )

        registerResultCallback(CallbackDispatcher(this, 19))

        presenter = ServiceUsagePresenter(this)
        // The wallet request goes out only after the presenter exists, since the callback is built
        // around it.
        PaymentProvider.getInstance().getWallet(WalletResponseCallback(presenter!!))
    }
}
