package app.ui

import activity.tracker.GameDataCache
import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.serial.SightDatabaseHelper
import app.home.ItemListViewModel
import app.listeners.ViewClickHandler
import app.memory.RetainerStorage
import app.model.InventoryModels.ItemEntry
import app.model2.RankedRecord
import app.sight.callback.CallbackDispatcher
import app.sqlcipher.ProtoUtil
import app.text.KanaConverter
import app.ui.adapter.ArmoryFilterAdapter
import app.ui.adapter.EquipCategoryAdapter
import app.ui.adapter.ItemGridAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import net.sqlcipher.database.SQLiteDatabase
import java.util.LinkedHashSet
import java.util.Locale

/**
 * アーマリーチェスト専用フラグメント
 */
class ArmoryChestFragment : Fragment(), ArmoryFilterAdapter.FilterSelectListener {

    /**
     * Shared with the activity; the current filtered items are handed to its loadItemNames after
     * each filter pass while resumed and again on every later resume.
     */
    private val model: ItemListViewModel by activityViewModels()

    /**
     * Becomes true on the first onResume and stays true, so later resumes only reload names
     * instead of running loadIfReady again.
     */
    private var resumed = false
    /**
     * Set by setItems; together with viewsReady and resumed it forms the three gates loadIfReady
     * waits for.
     */
    var listLoaded = false

    private var progressBar: LoadingIcon? = null
    private var warning: Warning? = null

    private var itemList: RecyclerView? = null
    var itemAdapter: EquipCategoryAdapter? = null
    var allCategoriesIcon: QUANEFENAppIcon? = null

    private var filterView: NestedScrollView? = null
    private var filterList: RecyclerView? = null
    var filterAdapter: ArmoryFilterAdapter? = null

    var chestMode: Int = DEFAULT_MODE
    var itemListener: ItemGridAdapter.ItemListener? = null

    /**
     * Zero means every block is allowed; any other value is compared with each record's block to
     * choose which categories stay visible.
     */
    var selectedSlot: Int = 0

    /**
     * Cleared in onDestroyView so the next onStart binds fresh views for a newly created view
     * hierarchy.
     */
    var viewsReady = false
    /**
     * Passed to EquipCategoryAdapter at construction and bound into visible grids by
     * refreshExpandableGrids; it is a separate list from allItems.
     */
    var items: MutableList<ItemEntry> = ArrayList()
    private val allItems = ArrayList<ItemEntry>()
    private var filteredItems = ArrayList<ItemEntry>()
    private var slotCategories: List<RankedRecord> = ArrayList()
    /**
     * An empty string means no query, which also keeps empty category groups visible.
     */
    var searchText: String = ""

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun onFilterSelected(slot: Int) {
        // Resets the all-categories icon from its active colour to the base colour, then rebuilds
        // the groups for the new slot.
        selectedSlot = slot
        allCategoriesIcon?.setTextColor(ResourceUtil.getColor(context, "ItemCategoryIconBaseColor"))
        applyFilter()
    }

    /**
     * Narrows allItems by the search text, buckets the result by category slot, drops groups the
     * query or selected slot excludes, then pushes the groups to the adapter and the flattened
     * list to the view model.
     */
    fun applyFilter() {
        val locale = Locale.ROOT
        val hasQuery = searchText.isNotEmpty()
        val baseList = if (!hasQuery) {
            allItems
        } else {
            val out = ArrayList<ItemEntry>()
            for (item in allItems) {
                // Matching ignores case on the name; when the app language is "ja" the reading is
                // also checked against the kana form of the query, so either test is enough.
                val matches = item.itemDetails.name.lowercase(locale).contains(searchText.lowercase(locale)) ||
                    (SettingUtil.getAppLanguage() == "ja" && item.itemDetails.reading.lowercase(locale)
                        .contains(KanaConverter.toKana(searchText.lowercase(locale))))
                if (matches) out.add(item)
            }
            out
        }

        // 選択スロットで許可されるカテゴリ集合
        val enabled = LinkedHashSet<Int>()
        for (cat in slotCategories) {
            // With selectedSlot 3, only records whose block is 3 add their slot here; with 0,
            // every record's slot is added.
            if (selectedSlot == 0) enabled.add(cat.slot)
            else if (cat.block == selectedSlot) enabled.add(cat.slot)
        }

        val categoryMap = linkedMapOf<Int, ArrayList<ItemEntry>>()
        // Keys keep the order in which categories first appear in slotCategories; repeated slots,
        // null slots and records with empty labels get no bucket.
        for (cat in slotCategories) {
            if (categoryMap[cat.slot] != null) continue
            val id = cat.slot ?: continue
            if (cat.label.isNullOrEmpty()) continue
            categoryMap[id] = ArrayList()
        }
        for (item in baseList) {
            // Items with no equipInfo, or whose slot has no bucket, are left out of every group.
            val bucket = categoryMap[item.itemDetails.equipInfo?.slot ?: continue] ?: continue
            bucket.add(item)
        }

        val groups = ArrayList<EquipCategoryAdapter.CategoryGroup>()
        for ((key, value) in categoryMap) {
            groups.add(EquipCategoryAdapter.CategoryGroup(key, value))
        }

        val finalGroups = ArrayList<EquipCategoryAdapter.CategoryGroup>()
        for (g in groups) {
            // Without a query, empty categories are still shown so the full category layout stays
            // visible.
            if (hasQuery && g.items.isEmpty()) continue
            if (selectedSlot != 0 && !enabled.contains(g.categoryId)) continue
            finalGroups.add(g)
        }

        itemAdapter?.setItems(finalGroups)

        // The blank-search warning replaces the list only when a query matched nothing; an empty
        // result from the slot filter alone still shows the list.
        if (hasQuery && finalGroups.isEmpty()) {
            itemList?.visibility = View.GONE
            val blankText = GameDataCache.instance.findLinkedItem("Item_Search_Blank")
            warning?.setWarning(blankText)
            warning?.visibility = View.VISIBLE
        } else {
            itemList?.visibility = View.VISIBLE
            warning?.visibility = View.GONE
        }

        filteredItems.clear()
        val flat = ArrayList<ItemEntry>()
        for (g in finalGroups) flat.addAll(g.items)
        // The flattened list follows group order, then the order of items within each group.
        filteredItems = ArrayList(flat)

        // While not resumed the name load is skipped; onResume later repeats it with the filtered
        // items.
        if (isResumed) model.loadItemNames(filteredItems)
    }

    /** 表示中の各行のExpandable Gridへ現在のアイテム一覧を反映 */
    fun refreshExpandableGrids() {
        // Only rows currently attached to the RecyclerView are rebound; rows bound later get their
        // data from the adapter.
        val list = itemList ?: return
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i) as? RelativeLayout ?: continue
            val grid = row.findViewById<GridView>(R.id.expandable_items) ?: continue
            GridUtils.bindItems(grid, items)
        }
    }

    /** アイテム一覧を初期化 */
    fun setItems(items: ArrayList<ItemEntry>) {
        // Entries without a config are dropped here, so no later step ever sees them.
        allItems.clear()
        for (entry in items) {
            if (entry.config != null) allItems.add(entry)
        }
        listLoaded = true
        loadIfReady()
    }

    fun loadIfReady() {
        // Whichever of setItems, onStart or the first onResume arrives last passes all three
        // checks and runs the load.
        if (!viewsReady || !resumed || !listLoaded) return
        if (activity == null || requireActivity().isFinishing || isRemoving || isDetached || !isAdded) return

        val cache = GameDataCache.instance
        // Labels are resolved once: from the cache, otherwise from the RetainerStorage catalog,
        // otherwise from the game database, and each source found is written back to the earlier
        // ones.
        if (cache.labels == null) {
            var storage = RetainerStorage.instance
            if (storage == null) {
                storage = RetainerStorage()
                RetainerStorage.instance = storage
            }
            var stored: List<RankedRecord>? = storage.catalog.rankedRecords
            if (stored!!.isEmpty()) {
                val ctx: Context = SightApplication.instance.applicationContext
                val loader = CallbackDispatcher(8)
                val helper = SightDatabaseHelper.getInstance(ctx, "game.sqlite")
                var loaded: Any? = null
                if (helper != null) {
                    // The query runs inside the transaction this open leaves in progress; it is
                    // marked successful only when queryRows returns, and endTransaction runs
                    // either way.
                    val database: SQLiteDatabase = ProtoUtil.openDatabase(
                        helper,
                        helper.password,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                    try {
                        loaded = loader.queryRows(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                stored = loaded as List<RankedRecord>?
                var target = RetainerStorage.instance
                if (target == null) {
                    target = RetainerStorage()
                    RetainerStorage.instance = target
                }
                target.catalog.rankedRecords = stored!!
            }
            cache.labels = stored
        }
        val labels: List<RankedRecord> = cache.labels!!
        slotCategories = labels

        // The item adapter gets the full label list, including records with empty labels that the
        // filter groups skip.
        itemAdapter?.items5 = labels
        filterAdapter?.let { fa ->
            val bySlot = SparseArray<MutableList<RankedRecord>>()
            for (cat in labels) {
                val label = cat.label
                if (label.isNullOrEmpty()) continue
                val block: Int = cat.block
                val existing = bySlot.get(block)
                if (existing.isNullOrEmpty()) bySlot.put(block, arrayListOf(cat))
                else existing.add(cat)
            }
            val groups = ArrayList<ArmoryFilterAdapter.FilterGroup>()
            for (j in 0 until bySlot.size()) {
                val k = bySlot.keyAt(j)
                groups.add(ArmoryFilterAdapter.FilterGroup(k, bySlot.get(k)))
            }
            fa.setItems(groups)
        }

        // Runs only after slotCategories is set, since applyFilter builds its buckets from it; the
        // progress bar then gives way to the filter panel.
        applyFilter()
        progressBar?.visibility = View.GONE
        filterView?.visibility = View.VISIBLE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only inflates here; all view lookups and adapters are set up in onStart.
        return inflater.inflate(R.layout.fragment_armory_chest, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewsReady = false
    }

    override fun onResume() {
        super.onResume()
        // The first resume may complete the load; later resumes only refresh names for the current
        // filtered list.
        if (!resumed) {
            resumed = true
            loadIfReady()
        } else {
            model.loadItemNames(filteredItems)
        }
    }

    override fun onStart() {
        super.onStart()
        // Views are bound once per created view. On later starts the existing bindings are kept.
        if (viewsReady) return
        val view = requireView()

        progressBar = view.findViewById(R.id.progress_bar)
        // Stays visible until loadIfReady finishes.
        progressBar?.visibility = View.VISIBLE

        warning = view.findViewById<Warning?>(R.id.warning)
        itemList = view.findViewById<RecyclerView?>(R.id.recycler_item_list)
        itemList?.layoutManager = LinearLayoutManager(context)
        // itemListener must be set before the first start; chestMode is read only here, so
        // changing it later does not reach this adapter.
        itemAdapter = EquipCategoryAdapter(requireContext(), chestMode, itemListener!!, items)
        itemList?.adapter = itemAdapter

        filterView = view.findViewById<NestedScrollView?>(R.id.view_filter)
        filterView?.visibility = View.GONE
        filterList = view.findViewById<RecyclerView?>(R.id.recycler_filter)
        filterList?.layoutManager = LinearLayoutManager(context)
        // This fragment is the listener, so filter taps come back through onFilterSelected.
        filterAdapter = ArmoryFilterAdapter(context, this)
        filterList?.adapter = filterAdapter

        allCategoriesIcon = view.findViewById<QUANEFENAppIcon?>(R.id.icon_categories_all)
        // The all-categories icon starts in its active colour because selectedSlot starts at zero.
        allCategoriesIcon?.setTextColor(ResourceUtil.getColor(context, "ItemCategoryIconActiveColor"))
        allCategoriesIcon?.setOnClickListener(ViewClickHandler(this, 13))

        // Set before calling loadIfReady so its view check passes.
        viewsReady = true
        loadIfReady()
    }
}
