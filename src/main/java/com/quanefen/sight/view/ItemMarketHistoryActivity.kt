/*
 * Shows the market sale history of one item, which the intent supplies either as an inventory
 * entry or as a catalog item. onCreate builds the list, picks a world from the stored profile and
 * asks the presenter to load that item's history. Results arrive through the ItemMarketHistoryView
 * overrides: setItemInfo fills the item header, and setHistory either fills the adapter or shows a
 * warning. showError and setViewState report failures. When both extras are present, the inventory
 * entry wins in both onCreate and setItemInfo.
 */
package com.quanefen.sight.view

import app.ui.adapter.MarketHistoryAdapter
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.database.AppDataAccess
import app.listeners.MiscUtils
import app.market.ItemMarketHistoryPresenter
import app.model.Catalog
import app.model.InventoryModels
import app.model.MarketItemHistory
import unnamed.ActionClickListener2
import util001.framework.init.ResourceKeys
import app.image.ScheduleCallback
import app.ui.view.ItemMarketHistoryView

class ItemMarketHistoryActivity : SightBaseActivity(), ItemMarketHistoryView {
    private var itemDetails: SimpleItemDetails? = null
    var presenter: ItemMarketHistoryPresenter? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MarketHistoryAdapter? = null
    var item: InventoryModels.ItemEntry? = null
    var catalogItem: Catalog.CatalogItem? = null
    private var isFromExhibit = false
    /**
     * This is set in onCreate to the profile's world for an inventory entry, or to its current
     * world for a catalog item. It stays empty when neither extra is present.
     */
    var world = ""

    /**
     * The inventory entry is preferred, and in that case icon, iconHq and isHq are ignored. For a
     * catalog item, iconHq is shown when isHq is true. The details view is made visible even when
     * neither item is set.
     */
    override fun setItemInfo(icon: String?, iconHq: String?, eorzeadbItemId: String?, isHq: Boolean) {
        val item = item
        if (item != null) {
            itemDetails?.setItemInfo(item, 1, true, eorzeadbItemId)
        } else {
            val catalogItem = catalogItem
            if (catalogItem != null) {
                itemDetails?.setCatalogItem(catalogItem, eorzeadbItemId, if (isHq) iconHq else icon, isHq)
            }
        }
        itemDetails?.visibility = View.VISIBLE
    }

    /**
     * Reports the EXTRA_FROM_EXHIBIT flag read in onCreate, which defaults to false.
     */
    override fun isEnabled(): Boolean {
        return isFromExhibit
    }

    fun closeScreen() {
        // The transition is overridden after finish so that the closing screen uses the hold and
        // slide-to-bottom animations.
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the activity, so setup stops before the layout
        // or the presenter is touched.
        if (isFinishing) {
            return
        }
        overrideEnterAnimation(R.anim.slide_to_bottom)
        overrideExitAnimation(R.anim.slide_from_bottom)
        // The safe cast gives null when the extra is missing or has another type.
        item = intent.getSerializableExtra("ITEM") as? InventoryModels.ItemEntry
        // Without a safe cast, a missing extra gives null, but an extra of another type throws
        // ClassCastException.
        catalogItem = intent.getSerializableExtra(ResourceKeys.EXTRA_CATALOG_ITEM) as Catalog.CatalogItem?
        isFromExhibit = intent.getBooleanExtra(ResourceKeys.EXTRA_FROM_EXHIBIT, false)
        setContentView(R.layout.activity_item_market_history)
        setTitleRes(R.string.e022_title)
        itemDetails = findViewById(R.id.simple_item_details)
        recyclerView = findViewById(R.id.recycler_item_market_history)
        recyclerView?.let { MiscUtils.setLinearLayoutManager(1, it) }
        val historyAdapter = MarketHistoryAdapter(this)
        adapter = historyAdapter
        recyclerView?.adapter = historyAdapter
        presenter = ItemMarketHistoryPresenter(this)
        val character = AppDataAccess.loadProfile()
        val item = item
        // When neither extra is present, no history load starts and the list stays empty.
        if (item != null) {
            world = character.world
            presenter?.loadHistory(item.item.catalogId, world)
        } else {
            val catalogItem = catalogItem
            if (catalogItem != null) {
                world = character.currentWorld
                presenter?.loadHistory(catalogItem.entry.key, world)
            }
        }
        setNavButtonsVisible(true)
    }

    /**
     * A null list means loading failed, so a warning with a retry action is shown. An empty list
     * shows a blank-history warning that has no action.
     */
    override fun setHistory(list: List<MarketItemHistory.MarketSaleRecord>?) {
        if (list == null) {
            showContent()
            showWarningWithDetails("Market_MarketHistory_Ng", null, ActionClickListener2(this, 21))
            return
        }
        if (list.isEmpty()) {
            showContent()
            showWarningWithDetails("Market_MarketHistory_Blank", null, null)
            return
        }
        // Dismiss the loading indicator once the list has been laid out.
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
                showContent()
                recyclerView?.removeOnLayoutChangeListener(this)
            }
        })
        adapter?.setItems(list)
        onContentReady()
    }

    override fun showError(e: Exception, retry: ScheduleCallback) {
        showErrorDialog(e, retry)
    }

    /**
     * The state value is ignored, and every call shows the same invalid-exhibit warning with an
     * empty argument map.
     */
    override fun setViewState(state: Int) {
        val args = emptyMap<String, List<String>>()
        showContent()
        showWarningWithDetails("Market_ExhibitList_Ng_Invalid", args, null)
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
