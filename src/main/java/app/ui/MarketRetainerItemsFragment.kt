/*
 * Displays a retainer's market listings in a RecyclerView, with a tax-rate header, an empty-list
 * warning, announcement views and a register-more button. Three flags (viewStarted, resumed,
 * listingsLoaded) gate updateViews, so nothing renders until onStart has looked up the views, the
 * first onResume has run and setListings has supplied data; these three can arrive in any order.
 * updateViews hands the adapter a copy of the filtered list, shows or hides the warning, hides the
 * progress bar after the next layout pass, and then updateRegisterButton tints the button
 * according to how many listings there are. adapterListener must be assigned before onStart runs.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.RetainerListingAdapter
import app.image.AnimationUtils2
import collections.CollectionUtils2
import com.quanefen.sight.common.ui.app.Announce
import com.quanefen.sight.common.ui.app.Announce201
import com.quanefen.sight.common.ui.app.Announce204
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import app.listeners.ActionClickListener2
import app.util.StringUtils
import app.model4.MarketListing
import app.model.InventoryModels
import announcement.Announcement
import activity.tracker.GameDataCache
import util001.framework.init.ResourceKeys
import java.util.LinkedHashMap

class MarketRetainerItemsFragment : Fragment() {

    var progressBar: LoadingIcon? = null
    var warningView: Warning? = null
    var announceView: Announce? = null
    var announce201View: Announce201? = null
    var announce204View: Announce204? = null
    var listingRecycler: RecyclerView? = null
    var registerMoreButton: Button? = null

    /**
     * Holds only the entries that have a non-null item; the adapter gets copies of this list,
     * never the list itself.
     */
    val listings = ArrayList<InventoryModels.ItemEntry>()
    var listingAdapter: RetainerListingAdapter? = null
    /**
     * Reset in onCreateView so that a recreated view is looked up and bound again in onStart.
     */
    var viewStarted = false
    /**
     * Never reset, so only the first onResume of the fragment's life triggers updateViews.
     */
    var resumed = false
    var listingsLoaded = false

    /**
     * Compared with listingSummary.price to choose the tax label's text color.
     */
    var ownerId = 0
    /**
     * Used as the number in the empty-list warning and as the count at which the register button
     * takes its disabled color.
     */
    var expectedCount = 0
    /**
     * Must be non-null by onStart, because adapter creation asserts it with !! and throws
     * otherwise.
     */
    var adapterListener: RetainerListingAdapter.OnListingActionListener? = null
    var callback: ItemsCallback? = null
    var listingSummary: MarketListing? = null
    var marketState: Announcement? = null

    /**
     * Cancels any running animation on each of the three announcement views before hiding it with
     * GONE.
     */
    fun hideAnnouncements() {
        AnimationUtils2.cancelAnimation(announceView)
        announceView?.visibility = View.GONE
        AnimationUtils2.cancelAnimation(announce201View)
        announce201View?.visibility = View.GONE
        AnimationUtils2.cancelAnimation(announce204View)
        announce204View?.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // View lookup and adapter creation run once per created view. A later onStart, for example after
        // returning from the background, keeps the existing views and adapter.
        if (viewStarted) {
            return
        }

        progressBar = getView()?.findViewById<LoadingIcon?>(R.id.progress_bar) as LoadingIcon?
        (progressBar as? View)?.visibility = View.VISIBLE

        warningView = getView()?.findViewById<Warning?>(R.id.warning) as Warning?
        val emptyMessage = GameDataCache.instance.findLinkedItem("Market_SellList_Blank")
        val values = LinkedHashMap<String, List<String>>()
        // The warning text is filled in here, before listings are known; updateViews decides only
        // whether it is visible.
        values["MessageSub"] = StringUtils.listOfOne(expectedCount.toString())
        warningView?.showWarning(emptyMessage, values, null)

        announceView = getView()?.findViewById<Announce?>(R.id.announce) as Announce?
        announce201View = getView()?.findViewById<Announce201?>(R.id.announce201) as Announce201?
        announce204View = getView()?.findViewById<Announce204?>(R.id.announce204) as Announce204?

        listingRecycler = getView()?.findViewById<RecyclerView?>(R.id.recycler_market_listing) as RecyclerView?
        listingRecycler?.layoutManager = LinearLayoutManager(context)
        // Throws NullPointerException if adapterListener was not set before this onStart.
        listingAdapter = RetainerListingAdapter(requireContext(), adapterListener!!)
        listingRecycler?.adapter = listingAdapter
        listingRecycler?.itemAnimator = null

        registerMoreButton = getView()?.findViewById<Button?>(R.id.btn_register_more) as Button?

        viewStarted = true
        // Renders only if onResume and setListings have also already happened; otherwise a later
        // call does the rendering.
        updateViews()

        val summary = listingSummary
        if (summary != null) {
            // targetPrice serves as the count here, and null becomes 0; for example null or 0
            // shows no announcement, while 3 sets up and shows announce201View.
            val listingCount = summary.targetPrice ?: 0
            if (listingCount.toInt() > 0) {
                announce201View?.setup(listingSummary!!)
                AnimationUtils2.show(requireContext(), announce201View, 0)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing the flag makes onStart bind the views of this newly inflated layout instead of
        // keeping references to the old one.
        viewStarted = false
        return inflater.inflate(R.layout.fragment_market_listing_retainer_items, container, false)
    }

    override fun onResume() {
        super.onResume()
        if (resumed) {
            return
        }
        resumed = true
        updateViews()
    }

    fun setListings(listings: List<InventoryModels.ItemEntry>) {
        this.listings.clear()
        val iterator = listings.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Entries without an item are dropped, so 5 entries with 2 null items store 3, and
            // that 3 is the count updateRegisterButton compares.
            if (entry.item == null) {
                continue
            }
            this.listings.add(entry)
        }
        listingsLoaded = true
        updateViews()
    }

    fun updateViews() {
        if (!viewStarted || !resumed || !listingsLoaded) {
            return
        }
        // Skips UI work once the fragment is detached, being removed or its activity is finishing,
        // so requireContext-style calls don't fail.
        if (activity == null || requireActivity().isFinishing || isRemoving || isDetached || !isAdded) {
            return
        }

        val ctx = context
        val taxLayout = getView()?.findViewById<LinearLayout?>(R.id.view_tax) as LinearLayout?
        listingSummary?.state?.let { state ->
            val townIcon = taxLayout?.findViewById<ImageView?>(R.id.img_town) as ImageView?
            townIcon?.setImageResource(ResourceUtil.ResourceHelper.getAttrResourceId(context, state.value ?: ""))
        }

        val rateLabel = taxLayout?.findViewById<TextView?>(R.id.txt_rate) as TextView?
        rateLabel?.apply {
            text = ResourceUtil.ResourceHelper.resolveString(ctx, "e010_format_tax", StringUtils.arrayToList(arrayOf(listingSummary?.price.toString())))
            // The match color is used only when the price equals ownerId; any other value,
            // including a null price, gets the other color.
            val priceColor = if (listingSummary?.price == ownerId) ResourceKeys.TAX_RATE_MATCH_COLOR else ResourceKeys.TAX_RATE_OTHER_COLOR
            setTextColor(ResourceUtil.ResourceHelper.getColor(ctx, priceColor))
        }

        // The listener removes itself after the first layout, so the progress bar is hidden once
        // the new list has been laid out; each updateViews call adds a fresh one.
        listingRecycler?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                progressBar?.visibility = View.GONE
                listingRecycler?.removeOnLayoutChangeListener(this)
            }
        })

        listingAdapter?.submitList(CollectionUtils2.copyOf(listings))
        // The empty-list warning is visible only when no entries survived filtering.
        warningView?.visibility = if (listings.isEmpty()) View.VISIBLE else View.GONE

        updateRegisterButton()
    }

    fun updateRegisterButton() {
        val ctx = context
        val backgroundButton = registerMoreButton
        // With expectedCount 10, exactly 10 listings pick the disabled color, while 7 or 12 pick
        // the add color.
        val attrName = if (listings.size == expectedCount) {
            "ItemCommandButtonBgDisableColor"
        } else {
            "MarketCommandAddBgBaseColor"
        }
        val colorRes = ResourceUtil.ResourceHelper.getAttrResourceId(context, attrName)
        val drawable = backgroundButton?.background
        if (backgroundButton != null && drawable != null) {
            // Tint the item_tint layer when present, otherwise the whole background
            var tintTarget: Drawable = drawable.mutate()
            if (drawable is LayerDrawable) {
                val layerDrawable = tintTarget as? LayerDrawable
                val tintDrawable = layerDrawable?.findDrawableByLayerId(R.id.item_tint)
                if (tintDrawable != null) {
                    tintTarget = tintDrawable
                }
            }
            // With no context (fragment detached) the tint is skipped, but the view is still
            // invalidated.
            if (ctx != null) {
                DrawableUtils.DrawableTinter.setTint(tintTarget, ContextCompat.getColor(ctx, colorRes))
            }
            backgroundButton.invalidate()
        }
        // The click listener is replaced on every update, whichever color was chosen.
        registerMoreButton?.setOnClickListener(ActionClickListener2(this, 25))
    }

    interface ItemsCallback {
        fun onItemsReady()
    }

    companion object {
        const val FLAG_NONE = 0
    }
}
