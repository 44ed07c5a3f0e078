/*
 * Shows a bag's items in two filtered item grids and a crystal grid, with kind, category and name
 * filters. create() sets the mode, the listeners, the shared selection list `items`, the premium
 * flag and the profile. onStart then looks up the views and builds the adapters. onResume and the
 * data setters each call tryShowContent, which goes on only once viewCreated, resumed and
 * dataLoaded are all true. It then builds the kind-to-category map and calls resetKindSelection,
 * which leads to updateFilteredItems. That method runs allItems and filteredItems through
 * matchesFilter into the grids, picks a warning, and publishes the combined result to the
 * activity-scoped view model.
 */
package app.ui

import app.ui.adapter.CategoryFilterAdapter
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.adapter.KindFilterAdapter
import app.cache.ItemCategoryCache
import app.model.InventoryModels.ItemEntry
import app.model.LoginState
import app.chat.serial.SightDatabaseHelper
import app.model2.ItemCategoryInfo
import app.model2.TaggedId
import app.model4.ItemListBuilder
import app.listeners.ActionClickListener2
import app.listeners.ViewClickDispatcher
import app.listeners.ViewClickHandler
import app.master.MasterData
import app.sight.callback.CallbackDispatcher
import app.sight.callback.QueryHandler
import app.repository.CrystalRepository
import app.database.AppDataAccess
import app.sqlcipher.ProtoUtil
import app.text.KanaConverter
import app.home.ItemListViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.CommonItemIcon
import com.quanefen.sight.common.ui.app.ExpandableGridView
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.LoadingIcon
import com.quanefen.sight.common.ui.app.Warning
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R

import java.util.Locale

import util001.framework.init.ResourceKeys

/**
 * Acts as its own listener for both filter adapters: KindFilterAdapter calls onKindClick and
 * onKindLongClick, and CategoryFilterAdapter calls onFilterSelected.
 */
class ItemListFragment : Fragment(), KindFilterAdapter.KindFilterListener,
    CategoryFilterAdapter.OnCategoryFilterListener {

    var loadingIcon: LoadingIcon? = null
    var warning: Warning? = null
    var filterView: NestedScrollView? = null
    /**
     * Grid 1 shows the entries of allItems that pass matchesFilter.
     */
    var itemGrid1: ExpandableGridView? = null
    var itemAdapter1: ItemGridAdapter? = null
    var emptyView1: RelativeLayout? = null
    var divider: View? = null
    /**
     * Grid 2 only gets entries in mode 1 with bagType "chocoboBagFree". In every other case
     * updateFilteredItems hands it an empty list.
     */
    var itemGrid2: ExpandableGridView? = null
    var itemAdapter2: ItemGridAdapter? = null
    var emptyView2: RelativeLayout? = null
    var kindFilter: RecyclerView? = null
    var kindAdapter: KindFilterAdapter? = null
    var allItemsIcon: QUANEFENAppIcon? = null
    var categoryFilter: RecyclerView? = null
    var categoryAdapter: CategoryFilterAdapter? = null
    var itemMerge: LinearLayout? = null
    var buttonMerge: LinearLayout? = null
    var crystalIcon: QUANEFENAppIcon? = null
    var crystalGrid: GridView? = null
    var crystalAdapter: ItemSelectAdapter? = null
    /**
     * Set to the value count of the first crystal row plus one, or 0 when there are no rows.
     * tryShowContent copies it into crystalGrid.numColumns.
     */
    var columnCount: Int = 0

    /**
     * Filled from SightApplication.instance.isPremium in create. It sets the merge button's
     * opacity, the chocobo bag blank messages and whether the second empty view and the divider
     * appear.
     */
    var hasPremium: Boolean = false
    /**
     * Refers to the same map as MasterData.itemCategoryMap once tryShowContent has run;
     * onKindLongClick reads a kind's categories from it.
     */
    var categories: LinkedHashMap<TaggedId, MutableList<ItemCategoryInfo>> = LinkedHashMap()
    /**
     * Compared with the current character id to choose the retainer blank message and to gate the
     * world-mismatch warning.
     */
    var ownerId: String = ""
    /**
     * Compared against "bag", "chocoboBagPaid" and "chocoboBagFree" in updateFilteredItems and
     * tryShowContent.
     */
    var bagType: String = ""
    /**
     * Only entries whose item is non-null are kept, in every setter.
     */
    var allItems = ArrayList<ItemEntry>()
    /**
     * Despite its name, holds the second source list (overflow or diff entries) that feeds grid 2,
     * not the result of filtering.
     */
    var filteredItems = ArrayList<ItemEntry>()
    /**
     * Replaced on every updateFilteredItems run by the grid 1 matches followed by the grid 2
     * matches.
     */
    var selectedItems: MutableList<ItemEntry> = ArrayList()
    /**
     * Null means the crystal section (icon, divider and grid setup) stays hidden in
     * tryShowContent.
     */
    var listData: ItemListBuilder? = null
    /**
     * Scoped to the host activity, so whatever receives setSelectedItems is shared with everything
     * else using the same activity's view model.
     */
    val viewModel: ItemListViewModel by activityViewModels()
    /**
     * 0 sets up the merge view and button in onStart and tryShowContent; 1 turns on grid 2 for the
     * free chocobo bag and the world-mismatch warning.
     */
    var mode: Int = 0
    var itemListener: ItemGridAdapter.ItemListener? = null
    var crystalListener: ItemSelectAdapter.ItemActionListener? = null
    var callback: Callback? = null
    /**
     * The list passed to create. All three adapters get this same instance, and updateCheckmarks
     * uses it as the selected set; while it is non-empty, the All items and crystal icons are
     * shown as disabled.
     */
    var items: MutableList<ItemEntry> = ArrayList()
    var selectedKind: TaggedId? = null
    var selectedCategory: ItemCategoryInfo? = null
    @set:JvmName("setNameFilterProperty")
    var nameFilter: String = ""
    /**
     * Set at the end of onStart and cleared in onDestroyView.
     */
    var viewCreated = false
    /**
     * Set on the first onResume and never cleared in this class.
     */
    var resumed = false
    /**
     * Set by setBagItemsOnly and setBagData.
     */
    var dataLoaded = false
    /**
     * Set only when the world-mismatch warning is shown; while true, clearSelection leaves the
     * grids as they are.
     */
    var warningShown = false
    /**
     * Loaded in create; its currentWorld and world are compared in updateFilteredItems.
     */
    var selectedBag: LoginState? = null

    interface Callback {
        fun onListChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_item_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the next onStart look up views and build adapters again for the new view hierarchy.
        viewCreated = false
    }

    /**
     * onStart runs on every return to the foreground. The viewCreated guard makes the views get
     * looked up and the adapters get built only once per created view.
     */
    override fun onStart() {
        super.onStart()
        if (viewCreated) {
            return
        }
        val root = requireView()
        // The loading icon stays visible and the filter panel hidden until tryShowContent and the
        // grid's first layout change them.
        loadingIcon = root.findViewById<LoadingIcon>(R.id.progress_bar)?.also { it.visibility = View.VISIBLE }
        warning = root.findViewById(R.id.warning)
        filterView = root.findViewById<NestedScrollView>(R.id.view_filter)?.also { it.visibility = View.GONE }
        kindFilter = root.findViewById<RecyclerView>(R.id.recycler_kind_filter)?.also {
            it.layoutManager = LinearLayoutManager(context)
        }
        kindAdapter = KindFilterAdapter(requireContext(), this@ItemListFragment)
        kindFilter?.adapter = kindAdapter
        categoryFilter = root.findViewById<RecyclerView>(R.id.recycler_category_filter)?.also {
            it.layoutManager = LinearLayoutManager(context)
        }
        categoryAdapter = CategoryFilterAdapter(requireContext(), this@ItemListFragment)
        categoryFilter?.adapter = categoryAdapter
        allItemsIcon = root.findViewById<QUANEFENAppIcon>(R.id.icon_items_all)?.also {
            it.setTextColor(ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
            it.setOnClickListener(ViewClickHandler(this@ItemListFragment, 19))
        }
        crystalIcon = root.findViewById<QUANEFENAppIcon>(R.id.icon_items_crystal)?.also {
            it.setOnClickListener(ActionClickListener2(this@ItemListFragment, 23))
        }
        itemGrid1 = root.findViewById(R.id.grid_items_1)
        // Both grid adapters get the current mode and the shared `items` list, so create must have
        // set them before the view starts.
        itemAdapter1 = ItemGridAdapter(context, mode, itemListener, items)
        itemGrid1?.adapter = itemAdapter1
        itemGrid1?.setExpanded(true)
        emptyView1 = root.findViewById(R.id.icon_items_1_empty)
        divider = root.findViewById(R.id.divider)
        itemGrid2 = root.findViewById(R.id.grid_items_2)
        itemAdapter2 = ItemGridAdapter(context, mode, itemListener, items)
        itemGrid2?.adapter = itemAdapter2
        itemGrid2?.setExpanded(true)
        emptyView2 = root.findViewById(R.id.icon_items_2_empty)
        crystalGrid = root.findViewById(R.id.grid_crystal)
        // crystalListener must be non-null here, or this line throws; create is the only place
        // that sets it.
        crystalAdapter = ItemSelectAdapter(context, crystalListener!!, items)
        crystalGrid?.adapter = crystalAdapter
        if (mode == 0) {
            itemMerge = root.findViewById<LinearLayout>(R.id.view_item_merge)?.also { it.visibility = View.GONE }
            buttonMerge = root.findViewById<LinearLayout>(R.id.button_item_merge)?.also {
                // Without premium the merge button is drawn at half opacity, but its click
                // listener is still attached.
                it.alpha = if (hasPremium) 1.0f else 0.5f
            }
            buttonMerge?.setOnClickListener(ViewClickDispatcher(this@ItemListFragment, 26))
            // Must be set before tryShowContent, which returns at once while viewCreated is false.
            viewCreated = true
            tryShowContent()
        } else {
            viewCreated = true
            tryShowContent()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume marks the fragment ready and tries to show content. Later resumes only
        // send the current selectedItems to the view model again.
        if (resumed) {
            viewModel.setSelectedItems(selectedItems)
        } else {
            resumed = true
            tryShowContent()
        }
    }

    /**
     * Choosing a kind clears any category, so matchesFilter checks only the kind id. Grid 2 is
     * made visible only when there is a second source list.
     */
    override fun onKindClick(kind: TaggedId) {
        selectedKind = kind
        selectedCategory = null
        allItemsIcon?.setTextColor(ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        crystalIcon?.setTextColor(ResourceHelper.getColor(context, if (items.size > 0) "ItemCategoryIconDisableColor" else "ItemCategoryIconBaseColor"))
        updateFilteredItems()
        itemGrid1?.visibility = View.VISIBLE
        if (filteredItems.isNotEmpty()) {
            itemGrid2?.visibility = View.VISIBLE
        }
        crystalGrid?.visibility = View.GONE
    }

    /**
     * A long click only opens the category list for that kind and does not change the filter. If
     * the map has no entry for the kind, the list is empty. The next updateFilteredItems hides the
     * list again.
     */
    override fun onKindLongClick(kind: TaggedId) {
        allItemsIcon?.setTextColor(ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        crystalIcon?.setTextColor(ResourceHelper.getColor(context, "ItemCategoryIconBaseColor"))
        val filters = categories[kind]
        categoryAdapter?.setItems(filters ?: emptyList<ItemCategoryInfo>())
        categoryFilter?.scrollToPosition(0)
        categoryFilter?.visibility = View.VISIBLE
    }

    /**
     * A category replaces any kind, so only the category id is matched.
     */
    override fun onFilterSelected(category: ItemCategoryInfo) {
        selectedCategory = category
        selectedKind = null
        updateFilteredItems()
        itemGrid1?.visibility = View.VISIBLE
        if (filteredItems.isNotEmpty()) {
            itemGrid2?.visibility = View.VISIBLE
        }
        crystalGrid?.visibility = View.GONE
    }

    /**
     * Rebuilds both grids from the current filters, shows at most one warning, and rebuilds
     * selectedItems. Callers set selectedKind, selectedCategory or nameFilter before calling it.
     */
    fun updateFilteredItems() {
        val regular = ArrayList<ItemEntry>()
        for (item in allItems) {
            if (matchesFilter(item)) {
                regular.add(item)
            }
        }
        itemAdapter1?.setItems(ItemSortUtil.sortItems(regular))
        val secondary = ArrayList<ItemEntry>()
        // The second list is filtered only for mode 1 with the free chocobo bag; otherwise
        // `secondary` stays empty.
        if (mode == 1 && bagType == "chocoboBagFree") {
            for (item in filteredItems) {
                if (matchesFilter(item)) {
                    secondary.add(item)
                }
            }
            // For example, 0 matches in the first list and 3 in the second shows emptyView1 above
            // an empty grid 1.
            emptyView1?.visibility = if (regular.isEmpty() && secondary.isNotEmpty()) View.VISIBLE else View.GONE
            // Without premium, the second empty view and the divider stay hidden even in this
            // mode.
            if (!hasPremium) {
                emptyView2?.visibility = View.GONE
                divider?.visibility = View.GONE
            } else {
                emptyView2?.visibility = if (regular.isNotEmpty() && secondary.isEmpty()) View.VISIBLE else View.GONE
                divider?.visibility = View.VISIBLE
            }
        } else {
            divider?.visibility = View.GONE
        }
        itemAdapter2?.setItems(ItemSortUtil.sortItems(secondary))
        categoryFilter?.visibility = View.GONE
        val master = MasterData.instance
        val bag = selectedBag
        // Warnings are checked in order: world mismatch, then both source lists empty, then no
        // matches, else none. If selectedBag is null, both sides compare as null and the world
        // check fails.
        if (mode == 1 && bag?.currentWorld != bag?.world && ownerId == SightApplication.instance.currentCharacterId()) {
            val key = if (bagType == "bag") "Market_SellList_Ng_Wkt_PlayerBag" else "Market_SellList_Ng_Wkt_ChocoboBag"
            val message = master.getWarning(key)
            warning?.showWarning(message, null, null)
            warning?.visibility = View.VISIBLE
            warningShown = true
        } else if (allItems.isEmpty() && filteredItems.isEmpty()) {
            var params: LinkedHashMap<String, ArrayList<String?>>? = null
            // For example, bagType "bag" with an ownerId that is not the current character gives
            // "Item_List_Retainer_Blank"; an unknown bagType falls back to "Item_List_Blank".
            val key = when (bagType) {
                "bag" -> if (ownerId != SightApplication.instance.currentCharacterId()) "Item_List_Retainer_Blank" else "Item_List_Blank"
                "chocoboBagPaid" -> if (!hasPremium) {
                    params = LinkedHashMap()
                    // Only the paid chocobo bag without premium passes a parameter: the localized
                    // lodestone string under ResourceKeys.LODESTONE.
                    params[ResourceKeys.LODESTONE] = arrayListOf<String?>(getString(R.string.LANG_lodestone))
                    "Item_List_Chocobo2_Free_Blank"
                } else {
                    "Item_List_Chocobo_Blank"
                }
                "chocoboBagFree" -> "Item_List_Chocobo_Blank"
                else -> "Item_List_Blank"
            }
            val message = master.getWarning(key)
            // The cast is unchecked; the lists may hold nulls even though the target type says
            // String.
            @Suppress("UNCHECKED_CAST")
            warning?.showWarning(message, params as Map<String, List<String>>?, null)
            warning?.visibility = View.VISIBLE
            divider?.visibility = View.GONE
        } else if (regular.isEmpty() && secondary.isEmpty()) {
            val message = master.getWarning(if (nameFilter.length > 0) "Item_Search_Blank" else "Item_List_Category_Blank")
            val params: LinkedHashMap<String, ArrayList<String?>>?
            if (nameFilter.length == 0) {
                params = LinkedHashMap()
                val category = selectedCategory
                // A selected category wins over a kind for the icon and name; with neither set,
                // each parameter list holds a single null.
                val icon = if (category != null) category.icon else selectedKind?.value
                params["Icon"] = arrayListOf<String?>(icon)
                val category1 = selectedCategory
                val name = if (category1 != null) category1.name else selectedKind?.tag
                params["MessageMain"] = arrayListOf<String?>(name)
            } else {
                params = null
            }
            @Suppress("UNCHECKED_CAST")
            warning?.showWarning(message, params as Map<String, List<String>>?, null)
            warning?.visibility = View.VISIBLE
            divider?.visibility = View.GONE
        } else {
            warning?.visibility = View.GONE
        }
        // Empties the previous list object, then regular becomes selectedItems, and the next line
        // appends the second list's matches to it.
        selectedItems.clear()
        selectedItems = regular
        secondary.toCollection(regular)
        // The view model gets the combined list before it is sorted, and only while resumed.
        if (isResumed) {
            viewModel.setSelectedItems(selectedItems)
        }
        // After this the field refers to a new sorted list, not the one given to the view model.
        selectedItems = ItemSortUtil.sortItems(selectedItems).toMutableList()
    }

    /**
     * Checks the kind id, then the category id, then the name; an empty name filter accepts every
     * entry that passes the first two checks.
     */
    fun matchesFilter(entry: ItemEntry): Boolean {
        val kind = selectedKind
        if (kind != null && entry.itemDetails.uiCategory.kind.id != kind.id) {
            return false
        }
        val category = selectedCategory
        if (category != null && entry.itemDetails.uiCategory.id != category.id) {
            return false
        }
        if (nameFilter.length == 0) {
            return true
        }
        val locale = Locale.ROOT
        // Name and filter are lowercased with Locale.ROOT, so "Ore" matches "Iron Ore".
        val name = entry.itemDetails.name.lowercase(locale)
        if (name.contains(nameFilter.lowercase(locale))) {
            return true
        }
        // The reading check below runs only when the app language is "ja"; otherwise a failed name
        // match rejects the entry.
        if (SettingUtil.getLanguage() != "ja") {
            return false
        }
        // Japanese names can also be matched by their reading.
        val kana = entry.itemDetails.reading.lowercase(locale)
        // The lowercased filter is run through KanaConverter before it is compared with the
        // reading.
        if (kana.contains(KanaConverter.convert(nameFilter.lowercase(locale)))) {
            return true
        }
        val name2 = entry.itemDetails.name.lowercase(locale)
        return name2.contains(nameFilter.lowercase(locale))
    }

    /**
     * Clears only the first grid adapter's selection; it redraws only when forceNotify is true.
     */
    fun refreshItemAdapter(forceNotify: Boolean) {
        val adapter = itemAdapter1 ?: return
        adapter.selectedList.clear()
        if (!forceNotify) {
            return
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Any selected item disables the All items icon and the kind list. For example, with 2 items
     * the icon takes the disable colour and isEnabled becomes false; with 0 both are enabled
     * again.
     */
    fun updateAllItemsIcon() {
        val size = items.size
        allItemsIcon?.setTextColor(ResourceHelper.getColor(context, if (size > 0) "ItemCategoryIconDisableColor" else "ItemCategoryIconBaseColor"))
        allItemsIcon?.isEnabled = size == 0
        val adapter = kindAdapter ?: return
        adapter.enabled = size == 0
        adapter.notifyDataSetChanged()
    }

    /**
     * Same rule as updateAllItemsIcon, applied to the crystal icon only.
     */
    fun updateCrystalIcon() {
        val size = items.size
        crystalIcon?.setTextColor(ResourceHelper.getColor(context, if (size > 0) "ItemCategoryIconDisableColor" else "ItemCategoryIconBaseColor"))
        crystalIcon?.isEnabled = size == 0
    }

    /**
     * The filter is always stored. If the fragment is not ready yet, it is applied later, when
     * tryShowContent reaches updateFilteredItems through resetKindSelection.
     */
    fun setNameFilter(filter: String) {
        nameFilter = filter
        if (!viewCreated || !resumed || !dataLoaded) {
            return
        }
        updateFilteredItems()
    }

    /**
     * Enables all icons and the kind list again. All items shows as active only when grid 1 is
     * visible with no kind or category selected; the crystal icon shows as active only when the
     * crystal grid is visible.
     */
    fun updateItemColors() {
        if (itemGrid1 != null) {
            val active = itemGrid1?.visibility == View.VISIBLE && selectedKind == null && selectedCategory == null
            allItemsIcon?.setTextColor(ResourceHelper.getColor(context, if (active) "ItemCategoryIconActiveColor" else "ItemCategoryIconBaseColor"))
            allItemsIcon?.isEnabled = true
        }
        kindAdapter?.let {
            it.enabled = true
            it.notifyDataSetChanged()
        }
        if (crystalGrid == null) {
            return
        }
        crystalIcon?.setTextColor(ResourceHelper.getColor(context, if (crystalGrid?.visibility == View.VISIBLE) "ItemCategoryIconActiveColor" else "ItemCategoryIconBaseColor"))
        crystalIcon?.isEnabled = true
    }

    /**
     * Crystal rows are loaded into MasterData once and reused. For example, a first row with 3
     * values gives columnCount 4.
     */
    fun setItemData(data: List<ItemEntry>) {
        val master = MasterData.instance
        if (master.crystalRows == null) {
            master.crystalRows = CrystalRepository.loadRows()
        }
        val rows = master.crystalRows!!
        columnCount = if (rows.isNotEmpty()) rows[0].values.size + 1 else 0
        // With no rows, the builder is null and the crystal adapter keeps its current items.
        val builder = if (rows.isNotEmpty()) ItemListBuilder(rows, data) else null
        listData = builder
        if (builder != null) {
            crystalAdapter?.replaceItems(builder.items)
        }
        // This method neither sets dataLoaded nor calls tryShowContent, so crystalGrid.numColumns
        // is not updated here.
        updateItemColors()
    }

    /**
     * Replaces allItems, but replaces filteredItems only when overflowItems is non-empty; an empty
     * overflow list keeps the previous second list.
     */
    fun setBagItems(mainItems: List<ItemEntry>, overflowItems: ArrayList<ItemEntry>, crystals: List<ItemEntry>) {
        allItems.clear()
        for (entry in mainItems) {
            if (entry.item != null) {
                allItems.add(entry)
            }
        }
        if (overflowItems.isNotEmpty()) {
            filteredItems.clear()
            for (entry in overflowItems) {
                if (entry.item != null) {
                    filteredItems.add(entry)
                }
            }
        }
        updateFilteredItems()
        // Crystal data is set after the filtering, so updateItemColors inside setItemData sees the
        // grid visibility that updateFilteredItems left.
        setItemData(crystals)
    }

    /**
     * Unlike setBagItems, this always replaces the second list, even with an empty diff list.
     */
    fun splitBagItems(mainItems: List<ItemEntry>, diffItems: List<ItemEntry>) {
        allItems.clear()
        for (entry in mainItems) {
            if (entry.item != null) {
                allItems.add(entry)
            }
        }
        filteredItems.clear()
        for (entry in diffItems) {
            if (entry.item != null) {
                filteredItems.add(entry)
            }
        }
        updateFilteredItems()
        updateItemColors()
    }

    /**
     * Updates check marks only on grid children that exist now; grid 2 is touched only when it has
     * a source list. The crystal adapter is redrawn only when force is true.
     */
    fun notifyAdapters(force: Boolean) {
        itemGrid1?.let { updateCheckmarks(it, items) }
        if (filteredItems.isNotEmpty()) {
            itemGrid2?.let { updateCheckmarks(it, items) }
        }
        if (!force) {
            return
        }
        crystalAdapter?.notifyDataSetChanged()
    }

    fun selectItem(entry: ItemEntry) {
        // Non-crystal entries are redrawn in grid 1 if found there, otherwise in grid 2;
        // refreshGridChild ignores an index of -1.
        if (entry.item.storageType != "crystal") {
            val index = itemAdapter1?.indexOfItem(entry) ?: -1
            if (index != -1) {
                refreshGridChild(itemGrid1, itemAdapter1, index)
                return
            }
            // Not in the first grid: look it up in the second one.
            val adapter2 = itemAdapter2 ?: return
            val index2 = adapter2.indexOfItem(entry)
            refreshGridChild(itemGrid2, itemAdapter2, index2)
            return
        }
        val adapter = crystalAdapter
        var index = -1
        if (adapter != null) {
            var i = 0
            while (adapter.items.size > i) {
                // Rows that are not items are skipped. A match is found by info.id and recorded as
                // the adapter's selected position.
                val cell = adapter.items[i] as? ItemListBuilder.MessageItem
                // Compares item.itemId of both entries; the first matching row wins.
                if (cell != null && cell.entry.item.itemId == entry.item.itemId) {
                    adapter.selectedPosition = i
                    index = i
                    break
                }
                i++
            }
        }
        if (index == -1) {
            return
        }
        // GridView children cover only the visible rows, so the child index is the adapter
        // position minus firstVisiblePosition; getChildAt gives null when that index is out of
        // range.
        val view = crystalGrid?.let { it.getChildAt(index - it.firstVisiblePosition) }
        val adapter1 = crystalAdapter
        if (adapter1 != null) {
            adapter1.selectedView = view
            adapter1.getView(index, view, crystalGrid)
        }
    }

    /**
     * Returns to the All items view: clears the kind and category, shows the item grids, hides the
     * crystal grid and filters again.
     */
    fun resetKindSelection() {
        selectedKind = null
        selectedCategory = null
        allItemsIcon?.setTextColor(ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
        crystalIcon?.setTextColor(ResourceHelper.getColor(context, if (items.size > 0) "ItemCategoryIconDisableColor" else "ItemCategoryIconBaseColor"))
        kindAdapter?.let {
            it.selectedKind = null
            it.notifyDataSetChanged()
        }
        itemGrid1?.visibility = View.VISIBLE
        if (filteredItems.isNotEmpty()) {
            itemGrid2?.visibility = View.VISIBLE
        }
        crystalGrid?.visibility = View.GONE
        updateFilteredItems()
    }

    /**
     * Switches to the crystal view and clears the published selection. If the world warning has
     * been shown, only the icon colours and the kind list change.
     */
    fun clearSelection() {
        crystalIcon?.setTextColor(ResourceHelper.getColor(context, "ItemCategoryIconActiveColor"))
        allItemsIcon?.setTextColor(ResourceHelper.getColor(context, if (items.size > 0) "ItemCategoryIconDisableColor" else "ItemCategoryIconBaseColor"))
        kindAdapter?.let {
            it.selectedKind = null
            it.notifyDataSetChanged()
        }
        if (warningShown) {
            return
        }
        itemGrid1?.visibility = View.GONE
        if (filteredItems.isNotEmpty()) {
            itemGrid2?.visibility = View.GONE
        }
        crystalGrid?.visibility = View.VISIBLE
        categoryFilter?.visibility = View.GONE
        selectedItems.clear()
        viewModel.setSelectedItems(emptyList())
    }

    /**
     * Drops the selection state held inside all three adapters without redrawing them; -1 marks no
     * crystal position.
     */
    fun clearAdapters() {
        itemAdapter1?.selectedList?.clear()
        itemAdapter2?.selectedList?.clear()
        crystalAdapter?.let {
            it.selectedPosition = -1
            it.selectedView = null
            it.selectedItems.clear()
        }
    }

    /**
     * Without crystal data, listData is null, so tryShowContent hides the crystal icon and
     * divider.
     */
    fun setBagItemsOnly(items: List<ItemEntry>) {
        allItems.clear()
        for (entry in items) {
            if (entry.item != null) {
                allItems.add(entry)
            }
        }
        listData = null
        dataLoaded = true
        tryShowContent()
    }

    /**
     * Builds listData like setItemData but does not touch the crystal adapter; tryShowContent
     * later copies listData.items into it and sets numColumns.
     */
    fun setBagData(mainItems: List<ItemEntry>, crystals: List<ItemEntry>) {
        allItems.clear()
        for (entry in mainItems) {
            if (entry.item != null) {
                allItems.add(entry)
            }
        }
        val master = MasterData.instance
        if (master.crystalRows == null) {
            master.crystalRows = CrystalRepository.loadRows()
        }
        val rows = master.crystalRows!!
        columnCount = if (rows.isNotEmpty()) rows[0].values.size + 1 else 0
        listData = if (rows.isNotEmpty()) ItemListBuilder(rows, crystals) else null
        dataLoaded = true
        tryShowContent()
    }

    // Builds the filter lists and shows the content once the view, the resume and the data are all ready.
    fun tryShowContent() {
        if (!viewCreated || !resumed || !dataLoaded) {
            return
        }
        // The fragment must still be attached to a live activity; a finishing, removing or
        // detached state stops here with the view left as it was.
        if (activity == null) {
            return
        }
        val hostActivity = activity
        if (hostActivity != null && hostActivity.isFinishing) {
            return
        }
        if (isRemoving || isDetached || !isAdded) {
            return
        }
        val master = MasterData.instance
        var crystalDivider: View? = null
        // The kind-to-category map is built once and kept in MasterData. Kinds and categories are
        // each read from game.sqlite only when ItemCategoryCache holds an empty list.
        if (master.itemCategoryMap == null) {
            var cache = ItemCategoryCache.instance
            if (cache == null) {
                cache = ItemCategoryCache()
                ItemCategoryCache.instance = cache
            }
            var kinds: List<TaggedId> = cache.lists.kinds
            if (kinds.isEmpty()) {
                val appContext = SightApplication.instance.applicationContext
                val query = CallbackDispatcher(7)
                val helper = SightDatabaseHelper.getInstance(appContext, "game.sqlite")
                var result: Any? = null
                if (helper != null) {
                    // Each query runs between opening the database and endTransaction in finally;
                    // the transaction is marked successful only if the query returns without
                    // throwing.
                    val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        result = query.queryRows(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val loadedKinds = result as List<TaggedId>?
                var cache1 = ItemCategoryCache.instance
                if (cache1 == null) {
                    cache1 = ItemCategoryCache()
                    ItemCategoryCache.instance = cache1
                }
                // If no database helper was found, result is still null and this line throws; the
                // same holds for categories below.
                cache1.lists.kinds = loadedKinds!!
                kinds = loadedKinds
            }
            var cache2 = ItemCategoryCache.instance
            if (cache2 == null) {
                cache2 = ItemCategoryCache()
                ItemCategoryCache.instance = cache2
            }
            var categoryList: List<ItemCategoryInfo> = cache2.lists.categories
            if (categoryList.isEmpty()) {
                val appContext = SightApplication.instance.applicationContext
                val query = QueryHandler(6)
                val helper = SightDatabaseHelper.getInstance(appContext, "game.sqlite")
                var result: Any? = null
                if (helper != null) {
                    val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        result = query.execute(database)
                        database.setTransactionSuccessful()
                    } finally {
                        database.endTransaction()
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val loadedCategories = result as List<ItemCategoryInfo>?
                var cache3 = ItemCategoryCache.instance
                if (cache3 == null) {
                    cache3 = ItemCategoryCache()
                    ItemCategoryCache.instance = cache3
                }
                cache3.lists.categories = loadedCategories!!
                categoryList = loadedCategories
            }
            // A LinkedHashMap keeps kinds in query order. Every category's kind must already be a
            // key, or the add below throws.
            master.itemCategoryMap = LinkedHashMap()
            for (kind in kinds) {
                master.itemCategoryMap[kind] = ArrayList()
            }
            for (category in categoryList) {
                master.itemCategoryMap[category.kind]!!.add(category)
            }
        }
        val categoryMap = master.itemCategoryMap
        categories = categoryMap
        kindAdapter?.setItems(categoryMap.keys.toMutableList())
        // Presets the warning text; updateFilteredItems may replace it through resetKindSelection
        // below.
        val key = if (allItems.isNotEmpty()) "Item_Search_Blank" else "Item_List_Blank"
        val message = master.getWarning(key)
        warning?.setWarning(message)
        val root = view
        if (root != null) {
            crystalDivider = root.findViewById(R.id.divider_crystal)
        }
        // The crystal icon, divider and grid columns are set up only when crystal data was built.
        if (listData != null) {
            crystalIcon?.visibility = View.VISIBLE
            crystalDivider?.visibility = View.VISIBLE
            crystalGrid?.numColumns = columnCount
            val adapter = crystalAdapter
            if (adapter != null) {
                adapter.replaceItems(listData!!.items)
            }
        } else {
            crystalIcon?.visibility = View.GONE
            crystalDivider?.visibility = View.GONE
        }
        // Hide the loading icon after the first layout of the item grid.
        itemGrid1?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                loadingIcon?.visibility = View.GONE
                itemGrid1?.removeOnLayoutChangeListener(this)
            }
        })
        // Runs the first filtering pass, which fills the grids and picks the warning.
        resetKindSelection()
        filterView?.visibility = View.VISIBLE
        // The merge view is shown only in mode 0, and stays hidden for a paid chocobo bag without
        // premium when both item lists are empty.
        if (mode != 0) {
            itemMerge?.visibility = View.GONE
            return
        }
        if (bagType == "chocoboBagPaid" && !hasPremium && allItems.isEmpty() && filteredItems.isEmpty()) {
            itemMerge?.visibility = View.GONE
            return
        }
        itemMerge?.visibility = View.VISIBLE
    }

    companion object Factory {
        const val MODE_DEFAULT = 0

        @JvmStatic
        fun refreshGridChild(view: ExpandableGridView?, adapter: ItemGridAdapter?, position: Int) {
            if (position == -1) {
                return
            }
            if (view != null) {
                val child = view.getChildAt(position)
                if (adapter == null) {
                    return
                }
                adapter.getView(position, child, view)
            }
        }

        @JvmStatic
        fun resetItems(fragment: ItemListFragment) {
            if ("bag" != "crystal") {
                fragment.allItems = ArrayList()
                fragment.filteredItems = ArrayList()
                fragment.listData = null
                fragment.itemAdapter1?.setItems(fragment.allItems)
                fragment.itemAdapter2?.setItems(ArrayList())
            } else {
                fragment.allItems = ArrayList()
                fragment.filteredItems = ArrayList()
                fragment.listData = null
                fragment.crystalGrid?.numColumns = 0
                fragment.crystalAdapter?.replaceItems(ArrayList())
            }
            fragment.filterView?.visibility = View.GONE
            fragment.warning?.visibility = View.GONE
            fragment.itemMerge?.visibility = View.GONE
            fragment.loadingIcon?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun create(mode: Int, itemListener: ItemGridAdapter.ItemListener?, crystalListener: ItemSelectAdapter.ItemActionListener?, callback: Callback?, items: ArrayList<ItemEntry>): ItemListFragment {
            val fragment = ItemListFragment()
            fragment.mode = mode
            fragment.itemListener = itemListener
            fragment.crystalListener = crystalListener
            fragment.callback = callback
            fragment.items = items
            fragment.hasPremium = SightApplication.instance.isPremium
            fragment.selectedBag = AppDataAccess.loadProfile()
            return fragment
        }

        // Shows the check mark on every icon in the grid whose item is selected.
        @JvmStatic
        fun updateCheckmarks(grid: GridView, selectedItems: List<ItemEntry>) {
            // Only children that are CommonItemIcon and have an img_check view are changed;
            // contains relies on ItemEntry equality, and a tag that is not an ItemEntry gives
            // null.
            val childCount = grid.childCount
            for (i in 0 until childCount) {
                try {
                    val child = grid.getChildAt(i)
                    val icon = child as? CommonItemIcon
                    val tag = icon?.tag
                    val entry = tag as? ItemEntry
                    if (icon == null) {
                        continue
                    }
                    val check = icon.findViewById<ImageView>(R.id.img_check) ?: continue
                    check.visibility = if (selectedItems.contains(entry)) View.VISIBLE else View.GONE
                } catch (e: Exception) {
                    // A child that cannot be updated is skipped.
                }
            }
        }
    }
}
