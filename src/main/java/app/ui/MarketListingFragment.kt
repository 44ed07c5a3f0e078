/*
 * Displays an item's market listings in a RecyclerView, along with a watch-price panel, a filter
 * button and a commission checkbox, using data from a MarketListingPresenter that the host
 * assigns. The first onStart binds the views, tints the filter and commission backgrounds, wires
 * click and check handlers, and asks the presenter to load favorites. After that,
 * updateFilterState, updateFavoriteView and refreshListings read the presenter's flags and lists
 * and switch the list, header, warning, spinner and watch-price panels between visible and gone.
 * The loaded flag, when set before onStart, hides the filter bar and watch-price frame and
 * disables pull-to-refresh.
 */
package app.ui

import activity.tracker.GameDataCache
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dispatch3.CallbackDispatcher
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import app.listeners.CheckedChangeDispatcher
import app.listeners.ViewClickHandler
import app.model.FavoriteMarketItem
import app.model.ItemDetail
import app.util.StringUtils
import app.ui.adapter.ActionClickListener
import app.ui.adapter.ActionClickListener2
import app.ui.adapter.MarketListingAdapter
import com.quanefen.sight.common.ui.app.Announce211
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.QUANEFENTextView
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import util001.framework.init.ResourceKeys

/**
 * Shows the market listings of an item together with its watch price, the listing filter and
 * the commission toggle.
 */
class MarketListingFragment : Fragment() {
    var progressBar: LoadingIcon? = null
    var warning: Warning? = null
    var refreshLayout: SwipeRefreshLayout? = null
    /**
     * True until the first onStart finishes, so later starts skip view binding and do not attach
     * listeners or apply tints a second time.
     */
    var firstStart = true
    /**
     * When true before the first onStart, pull-to-refresh is disabled and the filter bar and
     * watch-price frame stay hidden.
     */
    var loaded = false
    var adapter: MarketListingAdapter? = null
    var recyclerView: RecyclerView? = null
    var filterView: LinearLayout? = null
    var filterButton: TextView? = null
    var gilText: TextView? = null
    var countText: TextView? = null
    var announce: Announce211? = null
    var favoriteFrame: FrameLayout? = null
    var favoriteLayout: LinearLayout? = null
    var favoriteNoneLayout: LinearLayout? = null
    var hqIcon: QUANEFENTextView? = null
    var favoritePriceText: QUANEFENTextView? = null
    /**
     * Set by updateFavoriteView according to whether the presenter returned a watch price, and
     * reused by refreshListings to pick which favorite panel to show.
     */
    var hasWatchPrice = false
    var headerLayout: RelativeLayout? = null
    var commissionLayout: RoundedCornersLinearLayout? = null

    /**
     * Must be set before onStart, because the first start calls loadFavorites on it; while it is
     * null, refreshListings returns without changing anything.
     */
    var presenter: MarketListingPresenter? = null
    /**
     * Read in onCreate to build the adapter and in onStart to seed the commission checkbox, so it
     * must be assigned before the fragment is created.
     */
    var adapterListener: MarketListingAdapter.MarketListingListener? = null
    // Set by the listing screen when it was opened only to look (no purchase).
    var readOnly = false

    /**
     * Supplies the fragment's state (filter, HQ, commission and favorite flags, the watch price
     * and the two listing lists) and receives its requests to load favorites, clear listings and
     * refresh the filter UI.
     */
    interface MarketListingPresenter {
        fun isFilterActive(): Boolean
        fun isCommissionChecked(): Boolean
        fun isHqOnly(): Boolean
        fun isFavorite(): Boolean
        fun getWatchPrice(): FavoriteMarketItem?
        fun getListings(): List<ItemDetail.ItemEntry>?
        fun getFavoriteListings(): List<ItemDetail.ItemEntry>?
        fun setLoading(loading: Boolean)
        fun loadFavorites()
        fun refreshFilterUi()
        fun clearListings()
        fun onRefreshRequested()
        fun onFavoriteAction(type: Int, favorite: FavoriteMarketItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MarketListingAdapter(requireContext(), adapterListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_item_market_listing, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (!firstStart) return

        progressBar = requireView().findViewById(R.id.progress_bar)
        warning = requireView().findViewById(R.id.warning)

        recyclerView = requireView().findViewById(R.id.recycler_item_market_listing)
        recyclerView?.apply {
            // The layout manager is set only while the fragment has a context.
            this@MarketListingFragment.context?.let { layoutManager = LinearLayoutManager(it) }
            adapter = this@MarketListingFragment.adapter
        }

        refreshLayout = requireView().findViewById(R.id.refresh)
        // Pull-to-refresh is wired only when the fragment is not in the loaded state.
        if (loaded) {
            refreshLayout?.isEnabled = false
        } else {
            refreshLayout?.setOnRefreshListener(refreshListener)
        }

        filterView = requireView().findViewById(R.id.view_filter)
        // setFilterVisibility replaces VISIBLE with GONE when loaded is true.
        setFilterVisibility(View.VISIBLE)

        gilText = requireView().findViewById(R.id.txt_gil)
        countText = requireView().findViewById(R.id.txt_count)
        filterButton = requireView().findViewById(R.id.btn_filter)
        // The filter button starts in its off color, and updateFilterState later switches it
        // between the on and off colors.
        context?.let { ctx ->
            val color = ResourceUtil.ResourceHelper.getAttrResourceId(context, "CommonFilterButtonBgBaseOFFColor")
            filterButton?.background?.let { bg ->
                // Tint the "item_tint" layer when the background is a layer list, else the whole background
                var drawable = bg.mutate()
                if (bg is LayerDrawable) {
                    (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let { drawable = it }
                }
                DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(ctx, color))
                filterButton?.invalidate()
            }
        }
        filterButton?.setOnClickListener(ViewClickHandler(this, 20))

        announce = requireView().findViewById(R.id.announce211)
        favoriteFrame = requireView().findViewById(R.id.layout_favorite_frame)
        favoriteNoneLayout = requireView().findViewById(R.id.layout_favorite_none)
        favoriteLayout = requireView().findViewById(R.id.layout_favorite)
        val favoriteText = requireView().findViewById<TextView>(R.id.txt_favorite)
        hqIcon = requireView().findViewById(R.id.icon_hq)
        favoritePriceText = requireView().findViewById(R.id.txt_favorite_price)
        val favoriteActionButton = requireView().findViewById<QUANEFENAppIcon>(R.id.btn_favorite_action)

        // updateFavoriteView runs first to set the price text and click handlers, and then both
        // panels are hidden again until refreshListings reveals one of them.
        if (!loaded) {
            updateFavoriteView()
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.GONE
        } else {
            favoriteFrame?.visibility = View.GONE
        }

        headerLayout = requireView().findViewById(R.id.layout_header)
        // The header stays hidden until refreshListings shows a list.
        headerLayout?.visibility = View.GONE

        commissionLayout = requireView().findViewById(R.id.layout_commission)
        val checkbox = requireView().findViewById<CheckBox>(R.id.checkbox_commission)
        // The checkbox gets its initial value from the listener's tax flag before the change
        // handler is attached, so setting that value does not trigger the handler.
        checkbox?.let { box ->
            box.isChecked = adapterListener?.isTaxApplied() ?: false
            updateCommissionTint(box.isChecked)
            box.setOnCheckedChangeListener(CheckedChangeDispatcher(this, 3))
        }
        // Taps anywhere on the commission row go to a handler built around the checkbox.
        commissionLayout?.setOnClickListener(ViewClickHandler(checkbox, 21))

        // Runs after all views are bound, and firstStart is cleared only once this call returns.
        presenter?.loadFavorites()
        firstStart = false
    }

    fun setLoadingVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Tints the commission row background, or its item_tint layer, with the fee on or off color.
     * It returns early when the row or its background is missing and skips only the tint when no
     * context is attached.
     */
    fun updateCommissionTint(checked: Boolean) {
        val layout = commissionLayout ?: return
        val ctx = context
        val color = ResourceUtil.ResourceHelper.getAttrResourceId(
            context,
            if (checked) "MarketPurchasePriceWithFeeBgOnColor" else "MarketPurchasePriceWithFeeBgOffColor"
        )
        val background = layout.background ?: return
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views that share the same resource.
        var drawable = background.mutate()
        if (background is LayerDrawable) {
            (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let { drawable = it }
        }
        if (ctx != null) {
            DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(ctx, color))
        }
        layout.invalidate()
    }

    /**
     * Recolors the filter button and reloads the list. Turning the filter on outside favorite mode
     * empties the adapter, shows the spinner and asks the presenter to clear listings and refresh
     * the filter UI. Turning it off, or on in favorite mode or with no presenter, goes straight to
     * refreshListings.
     */
    fun updateFilterState(filterEnabled: Boolean) {
        presenter?.setLoading(filterEnabled)
        val ctx = context
        val color = ResourceUtil.ResourceHelper.getAttrResourceId(
            context,
            if (filterEnabled) ResourceKeys.FILTER_BUTTON_ON_COLOR else "CommonFilterButtonBgBaseOFFColor"
        )
        val background = filterButton?.background
        if (background != null) {
            var drawable = background.mutate()
            if (background is LayerDrawable) {
                (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)?.let { drawable = it }
            }
            if (ctx != null) {
                DrawableUtils.DrawableTinter.tint(drawable, ContextCompat.getColor(ctx, color))
            }
            filterButton?.invalidate()
        }
        if (filterEnabled) {
            val p = presenter
            if (p == null || p.isFavorite()) {
                refreshListings()
            } else {
                setLoadingVisible(true)
                hideWarning(false)
                adapter?.setItems(ArrayList<Any>())
                p.clearListings()
                p.refreshFilterUi()
            }
        } else {
            refreshListings()
        }
    }

    /**
     * While loaded is true the filter bar stays hidden, whatever value is passed.
     */
    fun setFilterVisibility(visibility: Int) {
        filterView?.visibility = if (loaded) View.GONE else visibility
    }

    /**
     * Fills the watch-price panel from the presenter and shows either that panel or the empty
     * placeholder.
     */
    fun updateFavoriteView() {
        val favorite = presenter?.getWatchPrice()
        if (favorite == null) {
            hasWatchPrice = false
        } else {
            hasWatchPrice = true
            // A null or non-positive watch price shows the unknown-gil text. For example, a
            // watchPrice of 1500 is passed through NumberUtil.formatInt into the format_lower_gil
            // string.
            if ((favorite.watchPrice ?: 0) > 0) {
                favoritePriceText?.text = ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_lower_gil",
                    StringUtils.toArgList(NumberUtil.formatInt(favorite.watchPrice ?: 0))
                )
            } else {
                favoritePriceText?.text = ResourceUtil.ResourceHelper.resolveString(
                    context,
                    "format_unknown_gil",
                    null
                )
            }
            // The HQ icon shows only when hq equals 1.
            hqIcon?.visibility = if (favorite.hq == 1) View.VISIBLE else View.GONE
        }

        // Both click handlers are set even when favorite is null, and both receive the same item.
        favoriteLayout?.setOnClickListener(ActionClickListener2(3, this, favorite))
        favoriteNoneLayout?.setOnClickListener(ActionClickListener(12, this, favorite))

        if (!hasWatchPrice) {
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.VISIBLE
        } else {
            favoriteLayout?.visibility = View.VISIBLE
            favoriteNoneLayout?.visibility = View.GONE
        }
    }

    fun hideWarning(hide: Boolean) {
        warning?.visibility = View.GONE
    }

    /**
     * Redraws the list, header, warning and favorite panels from the presenter's current data and
     * ends any refresh animation.
     */
    fun refreshListings() {
        val presenter = presenter ?: return

        val isFiltered = presenter.isFilterActive()
        // With the filter on, the HQ-only flag and getListings are used. Otherwise the commission
        // flag and getFavoriteListings are used.
        val isCommission = if (isFiltered) presenter.isHqOnly() else presenter.isCommissionChecked()
        val listings = if (isFiltered) presenter.getListings() else presenter.getFavoriteListings()

        // When the chosen flag is true, the list is emptied and the spinner stays on instead of
        // showing data.
        if (!isCommission) {
            // Only a non-null empty list counts as blank. A list of size 0 shows the blank warning
            // and hides the header and list, while null falls through, sets an empty adapter and
            // leaves the header visible.
            if (listings != null && listings.isEmpty()) {
                setLoadingVisible(false)
                showWarning("Market_ExhibitList_Blank", emptyMap(), null)
                adapter?.setItems(ArrayList<Any>())
                headerLayout?.visibility = View.GONE
                refreshLayout?.visibility = View.GONE
            } else {
                hideWarning(false)
                // The spinner is hidden on the recycler's next layout, so it stays up until the
                // new rows are laid out. The listener removes itself so that it fires only once.
                recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        setLoadingVisible(false)
                        recyclerView?.removeOnLayoutChangeListener(this)
                    }
                })
                adapter?.setItems(listings ?: emptyList<Any>())
                headerLayout?.visibility = View.VISIBLE
                refreshLayout?.visibility = View.VISIBLE
            }
        } else {
            setLoadingVisible(true)
            hideWarning(false)
            adapter?.setItems(ArrayList<Any>())
            headerLayout?.visibility = View.GONE
        }

        // Repeats the panel choice from updateFavoriteView, which also undoes the both-hidden
        // state set during the first start.
        if (!hasWatchPrice) {
            favoriteLayout?.visibility = View.GONE
            favoriteNoneLayout?.visibility = View.VISIBLE
        } else {
            favoriteLayout?.visibility = View.VISIBLE
            favoriteNoneLayout?.visibility = View.GONE
        }

        // Runs on every path, so any pull-to-refresh animation always stops.
        refreshLayout?.isRefreshing = false
    }

    /**
     * Shows the warning view with the linked item found for messageKey. Nothing happens if the
     * view is unbound or the key has no entry in GameDataCache.
     */
    fun showWarning(
        messageKey: String,
        params: Map<String, List<String>>,
        listener: View.OnClickListener?
    ) {
        val warningId = warning ?: return
        val data = GameDataCache.instance.findLinkedItem(messageKey) ?: return
        warningId.showWarning(data, emptyMap(), listener)
        warning?.visibility = View.VISIBLE
    }

    /**
     * Created along with the fragment and attached as the refresh listener in onStart when loaded
     * is false.
     */
    val refreshListener = CallbackDispatcher(this, 23)

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
