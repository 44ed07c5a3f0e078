package com.quanefen.sight.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import app.chat.serial.SightDatabaseHelper
import app.database.ItemActionTask
import app.database.MarketDao
import app.database.SearchHistoryUpsert
import app.image.ScheduleCallback
import app.listeners.ListingCheckedChangeListener
import app.listeners.MarketCategoryClickListener
import app.listeners.MarketSearchClickListener
import app.listeners.SettingToggleListener
import app.listeners.TabPageChangeListener
import app.listeners.MarketSearchQueryListener
import app.market.MarketCategoryPresenter
import app.market.PendingRequestState
import app.model.Catalog
import app.model.FavoriteMarketItem
import app.model.InventoryModels
import app.model2.ResourceEntry
import app.model4.FavoriteDialogHelper
import app.sight.callback.ResultDispatcher
import app.sqlcipher.ProtoUtil
import app.ui.CategorySelectFragment
import app.ui.FragmentLayoutListener
import app.ui.MarketFavoriteFragment
import app.ui.adapter.CategoryListAdapter
import app.ui.adapter.CategorySelectAdapter
import app.ui.adapter.MarketPurchaseAdapter
import app.ui.adapter.MarketFavoriteAdapter
import app.ui.adapter.MarketSearchAdapter
import app.ui.adapter.SearchHistoryAdapter
import app.listeners.MarketSearchHistoryClickListener
import androidx.appcompat.widget.SearchView
import app.ui2.ItemPopupMenu
import app.ui.view.CategorySelectView
import app.ui2.TabPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import data.ItemDao
import dto.SearchHistoryDto
import app.model2.ItemConfig
import util001.framework.init.ResourceKeys

/**
 * Market purchase: a category page and a favourites page in tabs, an item search with its history,
 * and the favourite dialog. Items lead on to ItemMarketListingActivity.
 */
class MarketPurchaseCategorySelectActivity : SightBaseActivity(), CategorySelectView, MarketSearchAdapter.ItemClickListener,
    MarketPurchaseAdapter.MarketActions, CategorySelectAdapter.OnCategoryClickListener, CategoryListAdapter.CategoryClickListener,
    MarketFavoriteFragment.FavoriteCallback, MarketFavoriteAdapter.Listener2, SearchHistoryAdapter.SearchHistoryListener {

    companion object {
        const val DEFAULT_CATEGORY = 0
        const val DEFAULT_INITIAL = 0
        /** Search history rows of this screen have type 1. */
        const val HISTORY_TYPE = 1
        const val HISTORY_LIMIT = 20
        const val SEARCH_LIMIT = 100
    }

    /** Told whether the soft keyboard is shown. */
    interface BooleanCallback {
        fun onResult(isVisible: Boolean)
    }

    var presenter: PendingRequestState? = null
    /** pages[0] is the category page, pages[1] the favourites page. */
    val pages = arrayOfNulls<Fragment>(2)
    /** The world the listings are read for. */
    var categoryKey: String = ""
    @set:JvmName("setCheckTimesProperty")
    var checkTimes: List<Int> = emptyList()
    var isFavoriteMode = false
    @set:JvmName("setFavoriteModeAlias")
    var favoriteMode: Boolean
        get() = isFavoriteMode
        set(value) { isFavoriteMode = value }

    // State of the favourite dialog.
    var inputText = ""
    var isWaiting = false
    /** The favourites as last read; the category's item rows show their watch prices. */
    val favorites = ArrayList<FavoriteMarketItem>()
    var isFiltered = false
    @set:JvmName("setFilteredAlias")
    var filtered: Boolean
        get() = isFiltered
        set(value) { isFiltered = value }
    /** The dialog's notify switch; the confirm click reads it as isHistoryReady. */
    var selling = false
    val isHistoryReady: Boolean
        get() = selling

    // Search.
    var query = ""
    var pendingSearch = false
    var pendingRefresh = false
    val searchHistory = ArrayList<SearchHistoryDto>()
    var resultAdapter: RecyclerView.Adapter<*>? = null
    /** The search history, shown while there is no search word. */
    val historyAdapter = SearchHistoryAdapter(this, this)
    @set:JvmName("setSearchResultsProperty")
    var searchResults: Any? = null
    var searchDialog: Dialog? = null
    var inputLockLayout: View? = null
    var inputMethodManager: InputMethodManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_purchase_category_select)
        setTitleRes(R.string.market_purchase_title)
        categoryKey = SightApplication.instance.characterData?.worldName ?: ""
        isFavoriteMode = intent.getBooleanExtra("BROWSE_MODE", false)
        checkTimes = MarketDao.loadCheckTimes()
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputLockLayout = findViewById(R.id.input_lock_layout)
        inputLockLayout?.setOnClickListener(MarketCategoryClickListener(this, 0))
        presenter = PendingRequestState(this)

        // the category page's adapters take its listeners when it is created
        val categoryPage = CategorySelectFragment()
        categoryPage.iPresenter = MarketCategoryPresenter(categoryPage, categoryKey)
        categoryPage.gridItemListener = this
        categoryPage.listItemListener = this
        categoryPage.categoryCallbacks = this
        categoryPage.itemCallbacks = this
        pages[0] = categoryPage
        // the favourites page's list and callbacks are this screen's, set before the page is created
        pages[1] = MarketFavoriteFragment().also { it.adapterData = this; it.callback = this }
        val pagerAdapter = TabPagerAdapter(this)
        pagerAdapter.fragments.add(pages[0]!!)
        pagerAdapter.fragments.add(pages[1]!!)
        pagerAdapter.titles.add(getString(R.string.market_tab_category))
        pagerAdapter.titles.add(getString(R.string.market_tab_favorite))
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = pagerAdapter
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position ->
            tab.text = pagerAdapter.titles[position]
        }.attach()
        viewPager.setCurrentItem(SettingUtil.getInt(0, "market_active_tab"), false)
        viewPager.registerOnPageChangeCallback(TabPageChangeListener(this))

        // the search bar's text runs the item search; its results list opens an item's listings
        queryTextListener = MarketSearchQueryListener(this)
        searchHint = getString(R.string.item_search_form_guide)
        hasSearch = true
        resultAdapter = MarketSearchAdapter(this, this)
        val resultList = findViewById<RecyclerView>(R.id.list_search_result)
        resultList?.layoutManager = LinearLayoutManager(this)
        resultList?.adapter = resultAdapter
        searchHistory.addAll(MarketDao.loadListings(HISTORY_TYPE))
        updateSearchResults(null)
        val content = findViewById<View>(android.R.id.content)
        content.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(content, SearchVisibilityListener(this)))
        registerResultCallback(ResultDispatcher(this, 13))
        presenter?.loadMarketNotifications()
    }

    /** Runs an item search by name; the result comes back through setSearchResults. */
    fun search(text: String) {
        query = text
        defaultQuery = text
        if (text.isEmpty()) {
            updateSearchResults(null)
            return
        }
        presenter?.searchLocalItems(SEARCH_LIMIT, text)
    }

    /** Results of a search, or with none (no search word) the search history, in the overlay as the keyboard left it. */
    fun updateSearchResults(results: Any?) {
        searchResults = results
        val resultList = findViewById<RecyclerView>(R.id.list_search_result)
        if (results == null) {
            historyAdapter.setItems(searchHistory)
            resultList?.adapter = historyAdapter
            return
        }
        val rows = results as? List<*> ?: emptyList<Any>()
        (resultAdapter as? MarketSearchAdapter)?.setItems(rows)
        resultList?.adapter = resultAdapter
        inputLockLayout?.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
    }

    /** A history row searches its word again, shown in the search bar. */
    override fun onHistoryClick(item: SearchHistoryDto) {
        val text = item.searchText ?: return
        searchBar?.findViewById<SearchView>(R.id.search_view)?.setQuery(text, false)
        search(text)
    }

    /** A history row's delete icon asks, then clears this screen's history (MarketSearchHistoryClickListener). */
    override fun onHistoryDelete(item: SearchHistoryDto) {
        MarketSearchHistoryClickListener(this, 0).onClick(null)
    }

    /** A search result: the search text is kept in the history and the item's listings open. */
    override fun onItemClick(config: ItemConfig) {
        val item = ItemDao.findItem(config.key) ?: return
        saveSearchHistory(query)
        onItemSelected(Catalog.CatalogItem(Catalog.EntryKey(config.key), item, null))
    }

    /** An item of a category, or a search result: its listings open. */
    override fun onItemSelected(item: Catalog.CatalogItem) {
        val intent = Intent(this, ItemMarketListingActivity::class.java)
        intent.putExtra(ResourceKeys.KEY_CATALOG_ITEM, item)
        intent.putExtra("GIL_AMOUNT", 0)
        intent.putExtra("ITEMS_COUNT", 0)
        intent.putExtra("BROWSE_MODE", isFavoriteMode)
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /** Stores a search text as the newest history row of this screen. */
    fun saveSearchHistory(text: String) {
        val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db") ?: return
        val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            SearchHistoryUpsert(SearchHistoryDto(HISTORY_TYPE, text, System.currentTimeMillis()), HISTORY_LIMIT).execute(db)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        searchHistory.clear()
        searchHistory.addAll(MarketDao.loadListings(HISTORY_TYPE))
    }

    /** Mode 0 adds a favourite, 1 changes it and 2 deletes it. */
    fun showEditDialog(mode: Int, item: FavoriteMarketItem?, catalogId: Int) {
        val config = ItemDao.findItem(catalogId) ?: return
        isWaiting = false
        selling = item?.notify ?: false
        isFiltered = false
        inputText = ""
        FavoriteDialogHelper.showFavoriteDialog(
            this, mode, config, item,
            object : TextInput.TextChangedListener {
                override fun onTextChanged(text: String) {
                    inputText = text
                }

                override fun afterTextChanged(editable: Editable) {}
            },
            ListingCheckedChangeListener(this, 1),
            SettingToggleListener(this, 1),
            MarketCategoryClickListener(this, 1),
            MarketSearchClickListener(this, mode, catalogId, item, config)
        )
    }

    /** Shows the favourites with the time they were read. */
    fun showItems(lastCheckTime: Long, items: List<FavoriteMarketItem>, refreshed: Boolean) {
        pendingRefresh = false
        favorites.clear()
        favorites.addAll(items)
        (pages[1] as MarketFavoriteFragment?)?.also {
            // the page's loading ends once its list has laid out the rows
            it.recyclerView?.addOnLayoutChangeListener(FragmentLayoutListener(it))
            it.adapter?.submitList(ArrayList(items))
        }
        (pages[1] as MarketFavoriteFragment?)?.updateFavoriteNotice(checkTimes.isEmpty())
    }

    fun setSearching(searching: Boolean) {
        (pages[0] as CategorySelectFragment?)?.setLoadingVisible(searching)
    }

    fun showProgress(visible: Boolean) {
        handleResultOnUi(-1, visible)
    }

    fun showMessage(key: String, details: Map<String, List<String>>?, listener: View.OnClickListener?) {
        showWarningWithDetails(key, details, listener)
    }

    // CategorySelectView: what the presenter hands back.
    override fun setLoading(slot: Int, loading: Boolean) {
        if (slot == 0) setSearching(loading) else pendingRefresh = loading
    }

    /** A category's items; the category page slides over to them. */
    override fun setItems(items: List<*>?) {
        setSearching(false)
        val page = pages[0] as CategorySelectFragment? ?: return
        page.purchaseItems = items?.filterIsInstance<Catalog.CatalogItem>() ?: emptyList()
        page.refreshItems(page.isFilterActive)
        if (items != null && page.panelState == 0) page.togglePanel()
    }

    /** A category (grid or list) reads its items on the market of the character's world. */
    override fun onCategoryClick(entry: ResourceEntry) {
        presenter?.loadCategoryItems(entry.id, categoryKey)
    }

    override fun isFavorite(catId: Int): Boolean = findPrice(catId) != null

    override fun findPrice(catId: Int): FavoriteMarketItem? = favorites.firstOrNull { it.catalogId == catId }

    /** A long press: the row's menu (ItemActionTask) adds, changes or deletes its favourite, or shows where the item is held. */
    override fun onItemActionRequested(popupMenu: ItemPopupMenu, sourceItem: Catalog.CatalogItem, favoriteItem: FavoriteMarketItem?) {
        popupMenu.setOnMenuItemClickListener(ItemActionTask(this, favoriteItem, heldItem(sourceItem.entry.key, sourceItem.itemDetails)))
        popupMenu.show()
    }

    /** A favourite: its menu changes or deletes it, as a category row's does. */
    override fun showItemMenu(menu: ItemPopupMenu, item: FavoriteMarketItem) {
        val catalogId = item.catalogId ?: return
        menu.setOnMenuItemClickListener(ItemActionTask(this, item, heldItem(catalogId, ItemDao.findItem(catalogId) ?: return)))
        menu.show()
    }

    /** The item as the possession screen takes it (FULL_ITEM): its game data row, no stored stack. */
    private fun heldItem(catalogId: Int, config: ItemConfig) = InventoryModels.ItemEntry(InventoryModels.ItemInstanceInfo(InventoryModels.BaseItem(
        "", 0, catalogId, "", false, 0, 0, 100, 0, null, emptyList(), 0, 0, null, null, 0, null, ""), "", ""), config, null, null, emptyList())

    /** A favourite opens its item's listings. */
    override fun onItemClick(item: FavoriteMarketItem) {
        val catalogId = item.catalogId ?: return
        onItemSelected(Catalog.CatalogItem(Catalog.EntryKey(catalogId), ItemDao.findItem(catalogId) ?: return, null))
    }

    // FavoriteCallback: the favourites page's views and controls.
    /** The page's views are found: the favourites of the world are read. */
    override fun onViewsReady() {
        presenter?.refreshWorld(categoryKey, false, false)
    }

    /** The page's setting icon: the favourites' notice times (their result comes back to ResultDispatcher 13). */
    override fun onSettingsChanged() {
        activityResultLauncher?.launch(Intent(this, MarketFavoriteNotificationSettingActivity::class.java))
        overrideBackTransition(R.anim.slide_from_bottom)
    }

    /** The page pulled down: the favourites are read from the server again. */
    override fun refresh() {
        presenter?.refreshWorld(categoryKey, true, true)
    }

    override fun setLoading(loading: Boolean) {
        pendingRefresh = loading
    }

    /** The favourites were read again for a pull: the page's spinner stops. */
    override fun finishRefresh() {
        (pages[1] as MarketFavoriteFragment?)?.view?.findViewById<SwipeRefreshLayout>(R.id.refresh)?.isRefreshing = false
    }

    /** The notice times chosen for the favourites (none: no notices). */
    override fun getFavoriteIds(): List<Int> = checkTimes

    override fun getWorldNameById(worldId: Int): String? = categoryKey

    override fun showError(e: Exception, retry: ScheduleCallback) {
        showErrorDialog(e, retry)
    }

    override fun showErrorDialog(slot: Int, key: String, listener: View.OnClickListener) {
        showMessage(key, null, listener)
    }

    override fun updateCache(timestamp: Long, items: List<FavoriteMarketItem>, refreshed: Boolean) {
        showItems(timestamp, items, refreshed)
    }

    override fun setCheckTimes(checkTimes: List<Int>) {
        this.checkTimes = checkTimes
        (pages[1] as MarketFavoriteFragment?)?.updateFavoriteNotice(checkTimes.isEmpty())
    }

    override fun setSearchResults(results: Any) {
        pendingSearch = false
        updateSearchResults(results)
    }

    /** The request's overlay closes and a toast names the item, as the listing screen does. */
    override fun onFavoriteUpdated(mode: Int, catalogId: Int) {
        dismissBlockingDialog()
        val name = ItemDao.findItem(catalogId)?.name ?: return
        val key = when (mode) {
            0 -> "toast_market_favorite_add"
            1 -> "toast_market_favorite_change"
            2 -> "toast_market_favorite_delete"
            else -> return
        }
        ToastUtil.showToast(Toast.LENGTH_SHORT, ResourceUtil.ResourceHelper.resolveString(this, key, listOf(name)))
    }
}
