/*
 * Runs a two-panel item browser in which a category panel with class and level spinners sits
 * beside an items list that is filtered from purchaseItems. On its first start, and only once an
 * iPresenter is set, onStart binds every view through CategoryViews and builds the adapters from
 * the callbacks assigned by the host. It then groups the presenter's jobs into FilterEntry spinner
 * rows and fills the level spinner from the presenter's minimum to its maximum level. refreshItems
 * reads both spinner selections, filters the items and submits the result, then shows a blank
 * warning when nothing matches. togglePanel slides between the two panels and records which one is
 * showing in panelState.
 */
package app.ui

import activity.tracker.GameDataCache
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.graphics.DrawableUtils
import app.home.PurchaseViewModel
import app.image.AnimationUtils2
import app.listeners.ActionClickListener2
import app.model.Catalog
import app.model2.JobInfo
import app.model2.ResourceEntry
import app.ui.adapter.CategoryListAdapter
import app.ui.adapter.CategorySelectAdapter
import app.ui.adapter.MarketPurchaseAdapter
import app.ui.adapter.MarketSearchAdapter
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.RoundedCornersLinearLayout
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.CharacterSkill
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.Locale
import util001.framework.init.ResourceKeys

/**
 * Every field is public so the host can inject the presenter and listeners. gridItemListener and
 * listItemListener are read in onCreate, while categoryCallbacks and itemCallbacks are read in
 * onStart, so each must be assigned before that callback to reach its adapter.
 */
class CategorySelectFragment : Fragment() {
    public var isItemsLoaded = false
    public val viewModel: PurchaseViewModel by activityViewModels()
    public var categoryEntries: List<FilterEntry> = emptyList()
    /**
     * Source list for refreshItems, which only copies or filters it into new lists and never
     * changes it.
     */
    public var purchaseItems: List<Catalog.CatalogItem> = ArrayList()

    public var categoryCallbacks: MarketSearchAdapter.ItemClickListener? = null

    public var itemCallbacks: MarketPurchaseAdapter.MarketActions? = null

    public var isRecyclerReady = false

    /**
     * Zero means the category panel is showing and one means the items panel is showing;
     * togglePanel flips between these two values.
     */
    public var panelState = 0

    /**
     * Set on every refreshItems call; while false, the level and job checks are skipped and every
     * candidate item passes.
     */
    public var isFilterActive = false

    public var isShowAll = false

    public var selectedCategory: FilterEntry? = null

    public var selectedLevel: LevelItem? = null

    /**
     * Null until the first onStart binds the inflated view, so the safe calls elsewhere turn
     * earlier calls into no-ops.
     */
    public var categoryViews: CategoryViews? = null

    /**
     * Must be set before onStart; when it is null, onStart returns early, isFirstStart stays true
     * and setup is retried on the next start.
     */
    public var iPresenter: CategoryPresenter? = null

    /**
     * Holds the negation of the stored "is_category_grid" setting just before onStart simulates a
     * click on the select-type layout.
     */
    public var isListLayout = false

    /**
     * Cleared only at the very end of onStart, so any early return there leaves setup pending for
     * the next start.
     */
    public var isFirstStart = true

    public var gridAdapter: CategorySelectAdapter? = null

    public var listAdapter: CategoryListAdapter? = null

    public var gridItemListener: CategorySelectAdapter.OnCategoryClickListener? = null

    public var listItemListener: CategoryListAdapter.CategoryClickListener? = null

    public var loadingIcon: LoadingIcon? = null

    public var warningView: Warning? = null

    public var characterProfile: ResourceEntry? = null

    public fun setLoadingVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden icon takes no layout space.
        loadingIcon?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    public fun hideWarning() {
        warningView?.visibility = View.GONE
    }

    /**
     * Displays the warning text linked to an event key, with format arguments and an optional
     * click listener.
     */
    public fun showWarning(
        event: String,
        formatArgs: Map<String, List<String>>,
        listener: View.OnClickListener?
    ) {
        // Returns without any change until onStart has found the warning view.
        if (warningView == null) {
            return
        }
        // The loading icon is hidden before the lookup, so it goes away even when the event key is
        // unknown and no warning appears.
        loadingIcon?.visibility = View.GONE
        val sessionInfo = GameDataCache.findLinkedItem(event)
        if (sessionInfo == null) {
            return
        }
        warningView?.showWarning(sessionInfo, formatArgs, listener)
        warningView?.visibility = View.VISIBLE
    }

    /**
     * Sets the filter state, tints the filter button to match it, rebuilds the visible item list
     * from the current spinner selections, and clears the loading state after the next layout
     * pass.
     */
    public fun refreshItems(filterActive: Boolean) {
        isFilterActive = filterActive
        val context = context
        val filterIcon = categoryViews?.filterIcon
        // Picks the ON or OFF colour attribute by its key name and resolves it against the current
        // theme.
        val attrResourceId: Int = ResourceUtil.getAttrResourceId(
            getContext(),
            if (isFilterActive) ResourceKeys.FILTER_ON_COLOR_KEY else "CommonFilterButtonBgBaseOFFColor"
        )
        val background = filterIcon?.background
        if (background != null) {
            // Mutating gives this button its own drawable state, so tinting it does not recolour
            // other views that share the same background resource.
            var drawable = background.mutate()
            // Only the tint layer of a layered background gets the filter color
            if (background is LayerDrawable) {
                val findDrawableByLayerId =
                    (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (findDrawableByLayerId != null) {
                    drawable = findDrawableByLayerId
                }
            }
            if (context != null) {
                DrawableUtils.TintHelper.setTint(
                    drawable,
                    ContextCompat.getColor(context, attrResourceId)
                )
            }
            // Forces a redraw so the new tint shows at once.
            filterIcon?.invalidate()
        }
        // selectedItem is untyped, so only actual FilterEntry and LevelItem instances are used; a
        // null or other selection leaves the result list empty.
        val classSpinnerSelectedItem = categoryViews?.classSpinner?.selectedItem
        var filterEntry: FilterEntry? = null
        if (classSpinnerSelectedItem is FilterEntry) {
            filterEntry = classSpinnerSelectedItem
        }
        val levelSpinnerSelectedItem = categoryViews?.levelSpinner?.selectedItem
        var levelItem: LevelItem? = null
        if (levelSpinnerSelectedItem is LevelItem) {
            levelItem = levelSpinnerSelectedItem
        }
        val arrayList = ArrayList<Catalog.CatalogItem>()
        val filteredList: List<Catalog.CatalogItem>
        if (!isShowAll) {
            filteredList = purchaseItems.toMutableList()
        } else {
            filteredList = purchaseItems
                .filter { catalogItem ->
                    !viewModel.isAcquired(
                        catalogItem.entry.key
                    )
                }
                .toMutableList()
        }
        // Without both a class and a level selection, no item is added and the blank warning is
        // shown.
        if (filterEntry != null && levelItem != null) {
            // Job ids come from the child job when the entry has one, otherwise from the parent;
            // the non-null assertions require a presenter and a job id here.
            val jobIdsForClass =
                iPresenter!!.getJobIdsForClass(
                    (filterEntry.childJob ?: filterEntry.parentJob)!!.id!!
                )
            for (catalogItem2 in filteredList) {
                if (isFilterActive) {
                    // Items above the selected level are dropped; for example, with 50 selected,
                    // an item with equipLevel 51 is skipped and one with 50 is kept.
                    if (catalogItem2.itemDetails
                            .equipLevel > levelItem.mItemLevel
                    ) {
                        continue
                    }
                    // A parent id of 0 marks the "all" entry (see FilterEntry.toString), which
                    // keeps items of any job.
                    if (filterEntry.parentJob?.id != 0
                        && !jobIdsForClass.contains(
                            catalogItem2.itemDetails
                                .equipInfo?.id
                        )
                    ) {
                        continue
                    }
                }
                if ("".length == 0 || catalogItem2.itemDetails.name
                        .lowercase(Locale.getDefault())
                        .contains("".lowercase(Locale.getDefault()))
                ) {
                    arrayList.add(catalogItem2)
                }
            }
        }
        // Scrolling is stopped before the data is replaced so the recycler is not mid-fling over
        // stale rows.
        categoryViews?.itemsRecycler?.stopScroll()
        // Submitting null first clears the adapter, so the new list replaces the old one rather
        // than being diffed against it.
        categoryViews?.itemAdapter?.submitList(null)
        categoryViews?.itemAdapter?.submitList(arrayList.toList())
        // The one-shot listener ends loading after the next layout and then removes itself, so
        // repeated refreshes do not pile up listeners.
        categoryViews?.itemsRecycler
            ?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
                    iPresenter?.setLoading(false)
                    categoryViews?.itemsRecycler?.removeOnLayoutChangeListener(this)
                }
            })
        if (arrayList.isEmpty()) {
            showWarning("Market_Search_Blank", emptyMap(), null)
        } else {
            hideWarning()
        }
    }

    /**
     * Slides the hidden panel in and the visible one out, then flips panelState; it returns
     * without flipping when the views are not bound yet.
     */
    public fun togglePanel() {
        val categoryViews = categoryViews ?: return
        val isPanelVisible = panelState == 0
        panelState = if (isPanelVisible) 1 else 0
        // From state 0, items slide in from the right while categories leave to the left; the else
        // branch plays the mirror image.
        if (isPanelVisible) {
            AnimationUtils2.animateIn(
                requireContext(),
                categoryViews.itemsLayout,
                R.anim.slide_from_right,
                null
            )
            AnimationUtils2.animateOut(
                requireContext(),
                categoryViews.categoryLayout,
                R.anim.slide_to_left,
                null
            )
        } else {
            AnimationUtils2.animateIn(
                requireContext(),
                categoryViews.categoryLayout,
                R.anim.slide_from_left,
                null
            )
            AnimationUtils2.animateOut(
                requireContext(),
                categoryViews.itemsLayout,
                R.anim.slide_to_right,
                null
            )
        }
    }

    /**
     * Both category adapters are built here with whatever listeners are set at this moment;
     * listeners assigned later are not passed to them.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val context = context
        gridAdapter = if (context == null) null else CategorySelectAdapter(context, gridItemListener)
        listAdapter = CategoryListAdapter(
            requireContext(),
            listItemListener
        )
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(
            R.layout.fragment_market_purchase_category_select,
            viewGroup,
            false
        )
    }

    /**
     * One-time setup: binds views, lets the presenter init, wires the adapters and listeners,
     * applies the OFF tint, and fills both spinners.
     */
    override fun onStart() {
        super.onStart()
        if (!isFirstStart) {
            return
        }
        if (iPresenter == null) {
            return
        }
        loadingIcon = view?.findViewById(R.id.progress_bar)
        warningView = view?.findViewById(R.id.warning_items)
        categoryViews = view?.let { CategoryViews(it) }
        // Presenter init runs once, after the views have been bound.
        iPresenter!!.init()
        categoryViews?.categoryGridRecycler
            ?.setLayoutManager(LinearLayoutManager(context))
        categoryViews?.categoryGridRecycler
            ?.setAdapter(gridAdapter)
        categoryViews?.categoryListRecycler
            ?.setLayoutManager(LinearLayoutManager(context))
        categoryViews?.categoryListRecycler
            ?.setAdapter(listAdapter)
        categoryViews?.searchItemsRecycler
            ?.setLayoutManager(LinearLayoutManager(context))
        // The search adapter exists only when categoryCallbacks is set; otherwise the recycler
        // receives a null adapter.
        if (context != null && categoryCallbacks != null) {
            categoryViews?.categoryAdapter = MarketSearchAdapter(
                requireContext(), categoryCallbacks!!
            )
        }
        categoryViews?.searchItemsRecycler
            ?.setAdapter(categoryViews?.categoryAdapter)
        categoryViews?.searchHeaderText
            ?.setText(getString(R.string.item_buy_keyward_search_header))
        categoryViews?.itemsRecycler
            ?.setLayoutManager(LinearLayoutManager(context))
        if (context != null && itemCallbacks != null) {
            categoryViews?.itemAdapter = MarketPurchaseAdapter(
                requireContext(), itemCallbacks!!
            )
        }
        categoryViews?.itemsRecycler
            ?.setAdapter(categoryViews?.itemAdapter)
        // A change duration of zero applies item changes without the default cross-fade.
        categoryViews?.itemsRecycler?.itemAnimator!!.changeDuration = 0L
        categoryViews?.sortButton?.setOnClickListener(CategoryViewModeClickListener(this, 0))
        val tintContext = context
        val filterIcon = categoryViews?.filterIcon
        // The filter starts inactive, so the initial tint always uses the OFF colour.
        val attrResourceId: Int = ResourceUtil.getAttrResourceId(
            context,
            "CommonFilterButtonBgBaseOFFColor"
        )
        val background = filterIcon?.background
        if (background != null) {
            var drawable = background.mutate()
            if (background is LayerDrawable) {
                val findDrawableByLayerId =
                    (drawable as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                if (findDrawableByLayerId != null) {
                    drawable = findDrawableByLayerId
                }
            }
            if (tintContext != null) {
                DrawableUtils.TintHelper.setTint(
                    drawable,
                    ContextCompat.getColor(tintContext, attrResourceId)
                )
            }
            filterIcon?.invalidate()
        }
        val jobInfos: List<JobInfo>? = iPresenter?.getFilterCategories()
        // Entries are keyed by main class and role id, and LinkedHashMap keeps the presenter's
        // order in the spinner. Example: jobs (id 1, main 1, role 2) and (id 19, main 1, role 2)
        // share one entry with parent 1 and child 19; a second child with the same key overwrites
        // the first.
        val linkedHashMap = LinkedHashMap<CategoryKey, FilterEntry>()
        if (jobInfos != null) {
            for (jobInfo in jobInfos) {
                val categoryKey = CategoryKey(jobInfo.mainClass, jobInfo.role.id)
                if (linkedHashMap[categoryKey] == null) {
                    linkedHashMap[categoryKey] = FilterEntry()
                }
                val filterEntry = linkedHashMap[categoryKey]
                // A job whose id equals its own main class is treated as the base job of the
                // group.
                if (jobInfo.id == jobInfo.mainClass) {
                    filterEntry?.parentJob = jobInfo
                } else {
                    filterEntry?.childJob = jobInfo
                }
            }
        }
        // Entries that only have a child job borrow their parent from the full job list
        for (entry in linkedHashMap.entries) {
            val entry2 = entry.value
            if (entry2.parentJob == null && entry2.childJob != null) {
                entry2.parentJob = jobInfos
                    ?.firstOrNull { arg0 -> arg0.id == entry2.childJob?.mainClass }
                // Marks the entry so its label shows only the child name; the parent lookup can
                // still yield null when no job in the list has that id.
                entry2.isChildOnly = true
            }
        }
        categoryEntries = linkedHashMap.values.toList()
        // The spinner labels each row with FilterEntry.toString.
        val arrayAdapter = ArrayAdapter<FilterEntry>(
            requireContext(),
            R.layout.spinner_item, categoryEntries
        )
        categoryViews?.classSpinner?.adapter = arrayAdapter
        categoryViews?.classSpinner?.onItemSelectedListener = RecruitSpinnerListener(this)
        val arrayList = ArrayList<LevelItem>()
        val presenter = iPresenter
        if (presenter != null) {
            val minLevel = presenter.getMinLevel()
            val maxLevel = iPresenter!!.getMaxLevel()
            // The range is inclusive: with a minimum of 1 and a maximum of 90 there are 90 items,
            // and selecting index 89 defaults the spinner to level 90.
            for (i in minLevel..maxLevel) {
                arrayList.add(LevelItem(i))
            }
        }
        val arrayAdapter2 = ArrayAdapter<LevelItem>(
            requireContext(),
            R.layout.spinner_item, arrayList
        )
        categoryViews!!.levelSpinner.adapter = arrayAdapter2
        categoryViews!!.levelSpinner.setSelection(arrayList.size - 1)
        categoryViews!!.levelSpinner.onItemSelectedListener =
            CategorySpinnerListener(arrayList, this)
        categoryViews?.filterIcon?.setOnClickListener(
            FilterToggleClickListener(
                this, 0
            )
        )
        categoryViews?.acquiredFilterIcon?.setOnClickListener(ActionClickListener2(this, 26))
        categoryViews?.minLevelText?.text = iPresenter?.getMinLevel().toString()
        categoryViews?.selectTypeLayout?.setOnClickListener(CategoryViewModeClickListener(this, 1))
        // The click listener is run at once through callOnClick so the stored layout mode takes
        // effect on first display.
        isListLayout = !SettingUtil.getBoolean2("is_category_grid", false)
        categoryViews?.selectTypeLayout?.callOnClick()
        // Set only after every setup step has completed.
        isFirstStart = false
    }

    /**
     * Source of job and level data. Within this class only init, setLoading, getFilterCategories,
     * getJobIdsForClass, getMinLevel and getMaxLevel are called.
     */
    public interface CategoryPresenter {
        public fun getCharacterLevel(): Int

        public fun getCharacterSkill(): CharacterSkill?

        public fun getFilterCategories(): List<JobInfo>?

        public fun getItemLevel(): Int

        public fun getJobId(): Int

        public fun getJobIdsForClass(classId: Int): List<Int>

        public fun getJobLevel(): Int

        public fun getMaxLevel(): Int

        public fun getMinLevel(): Int

        public fun setLevel(i: Int)

        public fun setLoading(loading: Boolean)

        public val isLoaded: Boolean

        public fun init()

        public fun reload()
    }

    /**
     * One level spinner row; toString supplies the number that the spinner shows.
     */
    public inner class LevelItem(mItemLevel: Int) {
        public val mItemLevel: Int

        public override fun toString(): String {
            return mItemLevel.toString()
        }

        init {
            this.mItemLevel = mItemLevel
        }
    }

    /**
     * One class spinner row pairing a base job with an optional child job.
     */
    public inner class FilterEntry {
        var parentJob: JobInfo? = null

        var childJob: JobInfo? = null

        var isChildOnly: Boolean = false

        /**
         * Label rules: a parent id of 0 gives the "all" label, no child gives the parent name, a
         * child with its own parent gives "Child (Parent)", and a child-only entry gives just the
         * child name.
         */
        override fun toString(): String {
            if (this.parentJob != null && this.parentJob!!.id == 0) {
                return getString(R.string.p002_filter_all)
            }
            if (this.childJob == null) {
                return this.parentJob!!.name
            }
            if (!isChildOnly) {
                return this.childJob!!.name + " (" + this.parentJob!!.name + ")"
            }
            return this.childJob!!.name
        }
    }

    /**
     * Map key with value equality on both ids, so jobs sharing a main class and role fall into one
     * FilterEntry.
     */
    public class CategoryKey(mainClassId: Int, keyId: Int) {
        public val mainClassId: Int
        public val keyId: Int

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is CategoryKey) {
                return false
            }
            return this.mainClassId == other.mainClassId
                    && this.keyId == other.keyId
        }

        // Hash of the two ids written one after the other as a decimal number
        override fun hashCode(): Int {
            // Example: mainClassId 12 and keyId 3 give "123", so the hash is 31 + 123 = 154; (1,
            // 23) gives the same hash, and equals tells the two keys apart.
            return (31
                    + ("" + this.mainClassId + this.keyId).toInt())
        }

        init {
            this.mainClassId = mainClassId
            this.keyId = keyId
        }
    }

    /**
     * Looks up every child view once from the fragment root so later code can use direct field
     * access instead of repeated searches.
     */
    public inner class CategoryViews(rootView: View) {
        public var categoryAdapter: MarketSearchAdapter? = null

        public var itemAdapter: MarketPurchaseAdapter? = null

        public val searchHeaderText: TextView
        public val categoryGridRecycler: RecyclerView
        public val categoryListRecycler: RecyclerView
        public val searchItemsRecycler: RecyclerView
        public val filterIcon: QUANEFENAppIcon
        public val minLevelText: TextView
        public val itemsRecycler: RecyclerView
        public val levelSpinner: Spinner
        public val classSpinner: Spinner
        public val listIcon: QUANEFENAppIcon
        public val gridIcon: QUANEFENAppIcon
        public val sortButton: RelativeLayout
        public val categoryLayout: LinearLayout
        public val itemsWarning: Warning
        public val searchWarning: Warning
        public val selectTypeLayout: LinearLayout
        public val gridLayout: RoundedCornersLinearLayout
        public val listLayout: RoundedCornersLinearLayout
        public val filterLayout: LinearLayout
        public val itemsLayout: RelativeLayout
        public val boardIcon: QUANEFENAppIcon
        public val worldNameText: TextView
        public val searchOverlay: View?
        public val searchItemOverlay: View?
        public val classIcon: QUANEFENAppIcon
        public val maxLevelText: TextView
        public val ascendingIcon: QUANEFENAppIcon
        public val descendingIcon: QUANEFENAppIcon
        public val classText: TextView
        public val allText: TextView
        public val acquiredFilterIcon: QUANEFENAppIcon
        public val classSelector: RelativeLayout
        public val worldStatusIcon: QUANEFENAppIcon

        init {
            selectTypeLayout = rootView.findViewById(R.id.layout_select_type)
            gridLayout = rootView.findViewById(R.id.view_grid)
            listLayout = rootView.findViewById(R.id.view_list)
            gridIcon = rootView.findViewById(R.id.icon_grid)
            listIcon = rootView.findViewById(R.id.icon_list)
            categoryLayout = rootView.findViewById(R.id.recycler_category)
            categoryGridRecycler =
                rootView.findViewById(R.id.recycler_category_grid)
            categoryListRecycler =
                rootView.findViewById(R.id.recycler_category_list)
            val searchItemsRoot: RelativeLayout = rootView
                .findViewById(R.id.view_search_items)
            searchItemsRecycler =
                rootView.findViewById(R.id.recycler_search_items)
            searchHeaderText =
                rootView.findViewById(R.id.txt_search_items_header)
            val searchCountText: TextView = rootView
                .findViewById(R.id.txt_search_count)
            searchWarning =
                rootView.findViewById(R.id.warning_search_items)
            itemsWarning = rootView.findViewById(R.id.warning_items)
            itemsLayout =
                rootView.findViewById(R.id.view_items)
            itemsRecycler =
                rootView.findViewById(R.id.recycler_items)
            sortButton = rootView
                .findViewById(R.id.btn_sort)
            ascendingIcon =
                rootView.findViewById(R.id.icon_ascending)
            descendingIcon =
                rootView.findViewById(R.id.icon_descending)
            acquiredFilterIcon =
                rootView.findViewById(R.id.btn_acquired_filter)
            filterLayout =
                rootView.findViewById(R.id.view_filter)
            filterIcon =
                rootView.findViewById(R.id.btn_filter)
            classSelector =
                rootView.findViewById(R.id.selector_class)
            classSpinner =
                rootView.findViewById(R.id.spinner_class)
            val relativeLayout6: RelativeLayout = rootView
                .findViewById(R.id.selector_level)
            levelSpinner =
                rootView.findViewById(R.id.spinner_level)
            // Found inside the level selector rather than from the root, so the id resolves within
            // that subtree.
            minLevelText = relativeLayout6
                .findViewById(R.id.txt_min_level)
            // The explicit cast throws ClassCastException if the view with this id is not a
            // QUANEFENAppIcon.
            boardIcon =
                rootView.findViewById<View>(R.id.icon_board) as QUANEFENAppIcon
            worldStatusIcon =
                rootView.findViewById<View>(R.id.icon_world_status) as QUANEFENAppIcon
            worldNameText =
                rootView.findViewById(R.id.txt_world_name)
            searchOverlay =
                rootView.findViewById(R.id.search_overlay)
            searchItemOverlay =
                rootView.findViewById(R.id.search_item_overlay)
            classIcon =
                rootView.findViewById(R.id.icon_class)
            maxLevelText =
                rootView.findViewById(R.id.txt_max_level)
            classText = rootView.findViewById(R.id.txt_class)
            allText =
                rootView.findViewById(R.id.txt_all)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
