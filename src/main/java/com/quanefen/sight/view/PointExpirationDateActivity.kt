/*
 * Displays the user's points and their expiry dates in an expanded grid, next to a maximum count
 * that depends on whether the app is in premium mode. onCreate builds the grid and the fixed
 * labels, then asks PaymentProvider for the wallet, giving a presenter bound to this view to both
 * the response handler and the error handler. When the wallet is delivered to onShowExpiration, it
 * shows the entry count, replaces the adapter's items and reveals the content on the grid's next
 * layout pass.
 */
package com.quanefen.sight.view

import app.ui.adapter.PointExpirationAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.dto.response.WalletResponse
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.PointExpirationDateView
import app.provider.PaymentProvider
import app.market.ErrorRecoveryHandler
import app.market.PointExpirationDatePresenter
import app.market.WalletResponseHandler3

public class PointExpirationDateActivity : SightBaseActivity(), PointExpirationDateView {
    var gridView: ExpandableGridView? = null
    var adapter: PointExpirationAdapter? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(isFinishing) {
            return
        }
        overrideExitAnimation(R.anim.slide_from_bottom)
        overrideEnterAnimation(R.anim.slide_to_bottom)
        setContentView(R.layout.activity_point_expiration_date)
        gridView = findViewById<ExpandableGridView>(R.id.grid_expiration_dates)
        adapter = PointExpirationAdapter(this)
        gridView?.setAdapter(adapter)
        gridView?.setExpanded(true)
        val dataCache = GameDataCache.instance
        val b = (getApplicationContext() as SightApplication).isPremium
        // The premium flag selects which data cache key supplies the maximum: not premium reads
        // the NORMAL key, premium reads the PREMIUM key.
        val s = if(!b) {
            "PAYMENT_POINT_MAX_ROLE_NORMAL"
        } else {
            "PAYMENT_POINT_MAX_ROLE_PREMIUM"
        }
        val maxCount = dataCache.getIdByName(s)
        // The looked-up value is shown as plain text through a string template.
        findViewById<TextView>(R.id.txt_max_count).setText("${maxCount}")
        // This lookup is nullable, so the course label is set only when the layout contains
        // txt_course.
        val txtCourse = findViewById<TextView?>(R.id.txt_course)
        if(txtCourse != null) {
            val b2 = (getApplicationContext() as SightApplication).isPremium
            val resId = if(!b2) {
                R.string.app_contract_course_free
            } else {
                R.string.app_contract_course_premium
            }
            txtCourse.setText(resId)
        }
        setTitleRes(R.string.pa014_title)
        setNavButtonsVisible(true)
        val paymentProvider = PaymentProvider.getInstance()
        val m = PointExpirationDatePresenter(this)
        // The presenter m receives both the success and the error callback through these wrappers,
        // and the grid is filled only when onShowExpiration is called.
        paymentProvider.getWallet(
                WalletResponseHandler3(m),
                ErrorRecoveryHandler(m)
        )
    }
    
    public override fun onShowExpiration(currencyStatus: WalletResponse) {
        GameDataCache.instance.getIdByName("PAYMENT_POINT_MAX")
        // The count shown is the number of kupoNuts entries, not a sum of their values.
        findViewById<TextView?>(R.id.txt_current_count)?.setText("${currencyStatus.kupoNuts.size}")
        val dates = ArrayList(currencyStatus.kupoNuts)
        // This listener fires once: on the first layout change it shows the content and then
        // removes itself, so later layouts do not call showContent again.
        gridView?.addOnLayoutChangeListener(
                object:View.OnLayoutChangeListener{
                    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        
                        this@PointExpirationDateActivity.showContent()
                        this@PointExpirationDateActivity.gridView?.removeOnLayoutChangeListener(this)
                    }
                }
        )
        // The adapter is null only if onCreate returned early, and then no items are bound.
        val gridAdapter = adapter ?: return
        val itemList = dates.toList()
        // Clearing before adding replaces the whole list rather than appending, and duplicate
        // entries are kept as given.
        gridAdapter.items.clear()
        gridAdapter.items.addAll(itemList)
        gridAdapter.notifyDataSetChanged()
    }
    
    public override fun onContentReady() {
        finish()
        overridePendingTransition(R.anim.hold, R.anim.slide_to_bottom)
    }
}
