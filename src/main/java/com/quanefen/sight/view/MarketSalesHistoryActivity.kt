/*
 * Shows a retainer's market sales history as a list for the listing passed in the launch intent.
 * onCreate reads that listing, fills the header views, attaches a SalesHistoryAdapter to the
 * RecyclerView and starts a MarketSalesHistoryLoader, handing it this activity as its
 * MarketSalesHistoryView. showSalesHistory then either shows a blank-history warning or gives the
 * rows to the adapter, and in that case reveals the content only after the next layout pass.
 * onContentReady closes the screen instead of revealing anything.
 */
package com.quanefen.sight.view

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.listeners.MiscUtils
import app.market.MarketSalesHistoryLoader
import app.media.PlaybackQueue
import app.model.MarketItemHistory
import app.model4.MarketListing
import app.ui.adapter.SalesHistoryAdapter
import app.ui.view.MarketSalesHistoryView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

class MarketSalesHistoryActivity : SightBaseActivity(), MarketSalesHistoryView {
    var recyclerView: RecyclerView? = null
    var adapter: SalesHistoryAdapter? = null
    var selection: MarketListing? = null

    override fun onContentReady() {
        // The activity is finished first and the transition is overridden afterwards, so the
        // closing uses the hold and slide-to-bottom animations.
        this.finish()
        this.overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun showSalesHistory(items: List<MarketItemHistory.ExtendedHistoryEntry>) {
        if (items.isEmpty()) {
            showContent()
            showWarningWithDetails("Market_SalesHistory_Blank", null, null)
        } else {
            // This listener fires once: content is shown only after the RecyclerView has laid out
            // the new rows, and the listener then removes itself so later layouts do not call
            // showContent again.
            recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    this@MarketSalesHistoryActivity.showContent()
                    this@MarketSalesHistoryActivity.recyclerView?.removeOnLayoutChangeListener(this)
                }
            })
            adapter?.setItems(items)
            this.hideWarning()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the activity, and returning here avoids
        // inflating the layout and starting a load for a closing screen.
        if (this.isFinishing) {
            return
        }
        overrideEnterAnimation(R.anim.slide_to_bottom)
        overrideExitAnimation(R.anim.slide_from_bottom)
        selection = intent.getSerializableExtra("SELECTION") as? MarketListing
        setContentView(R.layout.activity_market_sales_history)
        this.setTitleRes(R.string.e030_title)
        // The resource name ends with the listing's count, so a count of 2 gives
        // ICON_storage_retainer2. With no selection, the suffix becomes the text null.
        findViewById<QUANEFENAppIcon>(R.id.icon_retainer)
            .setText(ResourceUtil.getResourceId("string", "ICON_storage_retainer" + selection?.count))
        findViewById<TextView>(R.id.txt_retainer).text = selection?.item?.retainerName
        recyclerView = this.findViewById(R.id.recycler_market_sales_history)
        recyclerView?.let { MiscUtils.setLinearLayoutManager(1, it) }
        adapter = SalesHistoryAdapter(this)
        recyclerView?.adapter = adapter
        taskHolder = PlaybackQueue()
        this.taskHolder?.let {
            MarketSalesHistoryLoader(
                this,
                it
            )
        }?.loadHistory(selection?.item?.retainerId ?: "")
        this.setNavButtonsVisible(true)
    }
}
