/*
 * Lists one retainer's market listings beside three inventory pages (the retainer's bag, the
 * player's bag and the chocobo bag) in a tab pager, and lets the user pick one item to list,
 * reprice or cancel. onCreate builds the four pages and queues an asynchronous load through the
 * presenter; the results come back in onShowItems and onShowItemMap, which fill listingData,
 * bagData, crystalData and tabDataMap. Clicks go through onItemClicked for the listing page and
 * selectItem2 for the bag pages, which leave at most one entry in cartList and slide the footer
 * and detail header in or out. activeTab, set by setActiveTab, decides which data isItemSelected
 * checks and which page gets reset.
 */
package com.quanefen.sight.view

import app.ui.view.ItemActionListener
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.adapter.RetainerListingAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.viewpager2.widget.ViewPager2
import app.image.AnimationUtils2
import app.sight.callback.ResultDispatcher
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce203
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import app.database.RetainerDao
import app.database.StorageRepository
import app.query.ActionDispatcher
import app.ui.ItemListFragment
import app.ui.MarketRetainerItemsFragment
import activity.tracker.GameDataCache
import androidx.core.graphics.drawable.DrawableCompat
import app.media.PlaybackQueue
import app.listeners.CallbackDispatcher
import app.listeners.MarketListingTabListener
import app.listeners.MarketRetainerClickListener
import app.listeners.RetainerItemClickListener
import app.model4.MarketListing
import app.market.FellowshipItemPresenter
import app.market.ItemActionCallback
import app.image.ScheduleCallback
import app.market.PurchaseRetryAction
import app.market.MapLoadCallback
import app.model.InventoryModels
import app.model.CharacterProfile
import app.util.StringUtils
import app.chat.serial.CoroutineTask
import app.ui2.ItemPopupMenu
import app.ui2.TabPagerAdapter
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

/**
 * リテイナーの出品アイテム一覧画面
 */
class MarketListingRetainerItemsActivity : SightBaseActivity(),
    MarketRetainerItemsFragment.ItemsCallback,
    ItemActionListener,
    RetainerListingAdapter.OnListingActionListener,
    ItemGridAdapter.ItemListener,
    ItemSelectAdapter.ItemActionListener
{
    @JvmField var userInfo: CharacterProfile.CharacterSummary? = null

    // Holds the task that onResume posts to mainHandler, so the latest posted task stays reachable
    // from the activity.
    @JvmField var pendingRunnable: DeferredUiTask? = null
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    // Pager index of the shown page: 0 listings, 1 retainer bag, 2 player bag, 3 chocobo bag, in
    // the order onCreate adds the fragments; changed through setActiveTab.
    @JvmField var activeTab = 0

    @JvmField var pageAdapter: MarketRetainerItemsFragment? = null
    @JvmField var listingList: ItemListFragment? = null
    @JvmField var bagList: ItemListFragment? = null
    @JvmField var chocoboList: ItemListFragment? = null

    @JvmField var historyIcon: QUANEFENAppIcon? = null

    @JvmField var headerLayout: LinearLayout? = null
    @JvmField var tabLayout: TabLayout? = null
    @JvmField var viewPager: ViewPager2? = null

    @JvmField var itemDetails: SimpleItemDetails? = null

    @JvmField var footerEdit: LinearLayout? = null

    @JvmField var changeButton: CommandButton? = null

    @JvmField var footerRegister: RelativeLayout? = null
    @JvmField var registerButton: CommandButton? = null
    // Upper bound on listings, read from GameDataCache in onCreate; updateItemCount shows it and
    // selectItem2 disables registering once listingData.size equals it.
    @JvmField var maxItems = 0
    // Durability an item must reach before selectItem2 enables registering a non-crystal item.
    @JvmField var maxDurability = 0

    @JvmField var selection: MarketListing? = null
    // The character's enabled flag from storage, false when no record exists; without it
    // setActiveTab disables the chocobo tab.
    @JvmField var isPremium = false

    @JvmField var announceView2: LinearLayout? = null
    @JvmField var announce: Announce203? = null

    @JvmField var isRefreshing = false

    @JvmField var currentItem: InventoryModels.ItemEntry? = null
    // Shared by reference with all three ItemListFragment pages, so a selection made here is the
    // one those pages see; the handlers in this class clear it before adding, keeping at most one
    // entry.
    @JvmField val cartList = ArrayList<InventoryModels.ItemEntry>()
    /** The chosen items, under the name the click handlers read them by. */
    val selectedItems: MutableList<InventoryModels.ItemEntry> get() = cartList

    @JvmField var searchPresenter: FellowshipItemPresenter? = null

    /** Listing items */
    @JvmField var listingData: MutableList<InventoryModels.ItemEntry> = ArrayList()
    /** Bag items */
    @JvmField var bagData: MutableList<InventoryModels.ItemEntry> = ArrayList()
    /** Crystal items */
    @JvmField var crystalData: MutableList<InventoryModels.ItemEntry> = ArrayList()

    // Filled only by onShowItemMap, under the keys "bag", "crystal", "chocoboBagFree" and
    // "chocoboBagPaid", and read by isItemSelected for tabs 2 and 3.
    @JvmField val tabDataMap = LinkedHashMap<String, MutableList<InventoryModels.ItemEntry>>()

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // The base class may already have decided to finish, in which case no views or loads are
        // set up.
        if (isFinishing) {
            return
        }
        selection = intent.getSerializableExtra("SELECTION") as MarketListing?

        val charId = SightApplication.instance.myCharacterId
        // A missing character record counts as not premium, since the Elvis operator falls back to
        // false.
        isPremium = StorageRepository.getCharacter(charId)?.enabled ?: false

        val cr = GameDataCache.instance
        maxItems = cr.getGameIdByName("MARKET_EXHIBIT_MAX")
        maxDurability = cr.getGameIdByName("ITEM_DURABILITY_MAX")

        userInfo = (applicationContext as SightApplication).getCharacterData()

        setContentView(R.layout.activity_market_listing_retainer_items)

        headerLayout = findViewById(R.id.header)
        // The icon key is the prefix joined with selection.count, e.g. count 2 gives
        // "ICON_storage_retainer2"; with no selection Kotlin concatenates the text "null".
        headerLayout?.findViewById<QUANEFENAppIcon>(R.id.icon_retainer)?.text =
            ResourceUtil.iconText(this, "ICON_storage_retainer" + selection?.count, null)
        headerLayout?.findViewById<TextView>(R.id.txt_retainer)?.text =
            selection?.item?.retainerName

        itemDetails = findViewById(R.id.simple_item_details)

        footerEdit = findViewById(R.id.footer_edit)
        // The recover and change buttons live inside the edit footer, which onItemClicked shows
        // only while a listed item is selected.
        footerEdit?.findViewById<CommandButton>(R.id.btn_recover)?.setOnClickListener(MarketRetainerClickListener(this, 1))
        changeButton = footerEdit?.findViewById(R.id.btn_change)
        changeButton?.setOnClickListener(RetainerItemClickListener(this, 2))

        footerRegister = findViewById(R.id.footer_register)
        // The register footer buttons serve the bag pages; selectItem2 decides whether
        // registerButton looks enabled.
        findViewById<CommandButton>(R.id.btn_listing)?.setOnClickListener(RetainerItemClickListener(this, 1))
        findViewById<CommandButton>(R.id.btn_transaction)?.setOnClickListener(ViewClickDispatcher(this, 24))

        registerButton = findViewById(R.id.btn_register)
        registerButton?.setOnClickListener(MarketRetainerClickListener(this, 0))

        announceView2 = findViewById(R.id.view_announce)
        announce = findViewById(R.id.announce203)

        // Inflated against the action bar layout without attaching, then handed to
        // setCustomActionView, which places it.
        historyIcon = (layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false)) as QUANEFENAppIcon
        historyIcon?.setText(R.string.ICON_app_market_history)
        historyIcon?.setOnClickListener(RetainerItemClickListener(this, 0))
        setCustomActionView(historyIcon)

        viewPager = findViewById(R.id.view_pager)

        val pagerAdapter = TabPagerAdapter(this)
        // With four pages, a limit of 4 keeps every page created, so each fragment's lists survive
        // tab switches.
        viewPager?.offscreenPageLimit = 4
        // Swiping is off, so pages change only through the tabs or setCurrentItem, which keeps
        // activeTab in step with the tab listener.
        viewPager?.isUserInputEnabled = false

        val fragment = MarketRetainerItemsFragment()
        fragment.apply {
            this.listingSummary = this@MarketListingRetainerItemsActivity.selection
            this.adapterListener = this@MarketListingRetainerItemsActivity
            this.callback = this@MarketListingRetainerItemsActivity
            // Limits come from GameDataCache by name; the same exhibit maximum is also stored in
            // maxItems.
            this.ownerId = cr.getGameIdByName("MARKET_TAX_MAX")
            this.expectedCount = cr.getGameIdByName("MARKET_EXHIBIT_MAX")
            this.marketState = cr.findAnnouncementByName("Market_Add_Ng_Over")
        }
        pageAdapter = fragment

        // The three bag pages come from the same factory and all receive cartList; they differ
        // only in ownerId and bagType. This one belongs to the retainer, through getRetainerId.
        val retainerBag = ItemListFragment.Factory.create(
            1,
            this@MarketListingRetainerItemsActivity,
            this@MarketListingRetainerItemsActivity,
            null,
            cartList
        )
        listingList = retainerBag
        retainerBag.ownerId = getRetainerId()
        retainerBag.bagType = "bag"

        // The player's own bag, keyed by the current character id.
        val playerBag = ItemListFragment.Factory.create(
            1,
            this@MarketListingRetainerItemsActivity,
            this@MarketListingRetainerItemsActivity,
            null,
            cartList
        )
        bagList = playerBag
        playerBag.ownerId =
            (applicationContext as SightApplication).myCharacterId
        playerBag.bagType = "bag"

        // Same owner as the player bag, but bagType "chocoboBagFree" marks it as the chocobo page.
        val chocoboBag = ItemListFragment.Factory.create(
            1,
            this@MarketListingRetainerItemsActivity,
            this@MarketListingRetainerItemsActivity,
            null,
            cartList
        )
        chocoboList = chocoboBag
        chocoboBag.ownerId =
            (applicationContext as SightApplication).myCharacterId
        chocoboBag.bagType = "chocoboBagFree"

        // The add order fixes the pager index of each page, and it must match the order of the
        // TabItem list below and the index checks on activeTab.
        pagerAdapter.addFragment(pageAdapter!!, ResourceKeys.TAB_EXHIBIT)
        pagerAdapter.addFragment(listingList!!, ResourceKeys.TAB_RETAINER)
        pagerAdapter.addFragment(bagList!!, ResourceKeys.TAB_BAG)
        pagerAdapter.addFragment(chocoboList!!, ResourceKeys.TAB_CHOCOBO)
        viewPager?.setAdapter(pagerAdapter)

        tabLayout = findViewById(R.id.tab_layout)
        tabLayout?.let {
            it.setBackgroundColor(ResourceUtil.color(this, "ItemListTabBgBaseColor"))
            // Passing 0 clears the built-in indicator; setActiveTab marks the selected tab by
            // tinting instead.
            tabLayout?.setSelectedTabIndicator(0)

            if (viewPager != null) {
                val items = ArrayList<TabItem>()
                items.add(TabItem(R.string.ICON_app_market_exhibit))
                items.add(TabItem(R.string.ICON_item_command_to_retainer))
                items.add(TabItem(R.string.ICON_item_command_to_bag))
                items.add(TabItem(R.string.ICON_item_command_to_chocobo))

                TabLayoutMediator(
                    tabLayout!!, viewPager!!,
                    ActionDispatcher(5, items, this)
                ).attach()

                // Tints the tabs for the starting index (0) before the listener takes over later
                // changes.
                setActiveTab(activeTab)
                tabLayout?.addOnTabSelectedListener(MarketListingTabListener(this))
            }
        }

        setTitleRes(R.string.e001_title)

        registerResultCallback { result ->
            // Back from the listing settings: when an item was listed or repriced, the retainer's
            // lists are read again and the selection is released (its row is drawn again with the
            // new price, which the adapter's diff does not notice: the cached entry is the same object).
            if (result != null && !result.getStringExtra("LISTED_ITEM_ID").isNullOrEmpty()) {
                val presenter = searchPresenter ?: return@registerResultCallback
                presenter.callback.enqueue(CoroutineTask(MapLoadCallback(getRetainerId(), presenter)))
                onContentReady()
            }
        }

        // Submit and change do the same thing: the query is stored and applied as a name filter to
        // the three bag pages, but not to the listing page. Returning false leaves the
        // SearchView's own handling in place.
        val searchListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(txt: String): Boolean {
                defaultQuery = txt
                listingList?.setNameFilter(txt)
                bagList?.setNameFilter(txt)
                chocoboList?.setNameFilter(txt)
                return false
            }
            override fun onQueryTextChange(txt: String): Boolean {
                defaultQuery = txt
                listingList?.setNameFilter(txt)
                bagList?.setNameFilter(txt)
                chocoboList?.setNameFilter(txt)
                return false
            }
        }
        val guide = getString(R.string.item_search_form_guide)
        queryTextListener = searchListener
        searchHint = guide
        hasSearch = true
        searchOpen = false

        // The queue is stored in taskHolder and handed to the presenter, so the presenter's work
        // and the activity share one queue.
        val tasks = PlaybackQueue()
        taskHolder = tasks

        val presenter = FellowshipItemPresenter(this@MarketListingRetainerItemsActivity, tasks)
        searchPresenter = presenter

        // Taken from selection, which must be read from the intent first, as it was above.
        val retainerId = getRetainerId()

        // The retainer's listings and bag load asynchronously through the presenter, and the
        // results arrive in onShowItems and onShowItemMap.
        val loadCallback = MapLoadCallback(retainerId, presenter)
        val loadTask = CoroutineTask(loadCallback)
        presenter.callback.enqueue(loadTask)
    }

    /**
     * 選択状態を解除
     */
    override fun onContentReady() {

        // Emptying the shared list drops the selection on every bag page, not only the one shown.
        cartList.clear()

        // Only the shown page is redrawn: the listing page drops its highlighted row (-1), and a
        // bag page refreshes colours, clears and redraws its adapters.
        when (activeTab) {
            0 -> {
                pageAdapter?.listingAdapter?.setSelection(-1, true)
            }
            1 -> {
                listingList?.let {
                    it.updateItemColors()
                    it.clearAdapters()
                    it.notifyAdapters(true)
                }
            }
            2 -> {
                bagList?.let {
                    it.updateItemColors()
                    it.clearAdapters()
                    it.notifyAdapters(true)
                }
            }
            3 -> {
                chocoboList?.let {
                    it.updateItemColors()
                    it.clearAdapters()
                    it.notifyAdapters(true)
                }
            }
        }
        // With nothing selected the nav buttons go away, and the action item returns only on the
        // listing tab.
        setNavButtonsVisible(false)
        setActionItemVisible(activeTab == 0)

        // Both footers slide out because either one may be showing, depending on which page the
        // selection came from.
        AnimationUtils2.animateOut(this@MarketListingRetainerItemsActivity, footerEdit, R.anim.footer_to_bottom, null)
        AnimationUtils2.animateOut(this@MarketListingRetainerItemsActivity, footerRegister, R.anim.footer_to_bottom, null)

        setTitleRes(R.string.e001_title)

        AnimationUtils2.animateOut(this@MarketListingRetainerItemsActivity, itemDetails, R.anim.header_to_top,
            null)
    }

    /**
     * リテイナータブへ移動して出品アイテムの選択を促す
     */
    override fun onItemsReady() {
        // Index 1 is the retainer bag page, where items to list are chosen.
        viewPager?.setCurrentItem(1, true)

        // The named announcement is shown, the inline announce view is hidden, and announceView2
        // is made visible.
        showAnnounceByKey("Market_Add_Caution_Select", null)
        announce?.visibility = View.GONE
        AnimationUtils2.setViewVisibility(this@MarketListingRetainerItemsActivity, announceView2, View.VISIBLE)
    }

    /**
     * Show Message
     */
    fun showMessage(message: String) {
        // The argument is used as an announcement key, not as literal text, since it goes to
        // showAnnounceByKey like the fixed key in onItemsReady.
        showAnnounceByKey(message, null)
        announce?.visibility = View.GONE
        AnimationUtils2.setViewVisibility(this@MarketListingRetainerItemsActivity, announceView2, View.VISIBLE)
    }

    /**
     * 出品取り消し
     */
    override fun onSelect(it: InventoryModels.ItemEntry) {
        // Whether the item's catalogId is in GameDataCache decides which list gets it back. If
        // not, the bag record is fetched by itemId, appended and re-sorted; otherwise the
        // retainer's crystal storage is read again and both lists are given to the page.
        if (!GameDataCache.instance.containsId(it.item.catalogId)) {
            // When storage has no record for itemId, nothing is added, but the list is still
            // sorted and pushed.
            StorageRepository.getItem(it.item.itemId)?.let { bagItem -> bagData.add(bagItem) }
            bagData = ItemSortUtil.sortItems(bagData).toMutableList()
            listingList?.setBagItemsOnly(bagData)
        } else {
            crystalData = StorageRepository.getStorageItems(getRetainerId(), "crystal").toMutableList()
            listingList?.setBagData(bagData, crystalData)
        }

        // The entry is removed before the count is saved, so the stored count and targetPrice
        // both exclude the cancelled item.
        listingData.remove(it)
        // The listing page is redrawn from the shortened list before the count is stored.
        pageAdapter?.setListings(listingData)

        val retainerId = getRetainerId()
        // targetPrice (the listing count) and the counter change only when the save reports success. On failure the
        // page has already dropped the row, but the counter keeps the old value.
        if (RetainerDao.updateListingCount(listingData.size, retainerId)) {
            selection?.targetPrice = listingData.size
            updateItemCount()
        }

        // The selection is cleared in the shared list and in the listing adapter, both selected
        // and active positions set to -1, so no row stays highlighted.
        cartList.clear()
        pageAdapter?.listingAdapter?.let { adapter ->
            adapter.selectedPosition = -1
            adapter.activePosition = -1
        }
        setNavButtonsVisible(false)
        setActionItemVisible(activeTab == 0)
        setTitleRes(R.string.e001_title)
        AnimationUtils2.animateOut(this, itemDetails, R.anim.header_to_top, null)
        AnimationUtils2.animateOut(this, footerEdit, R.anim.footer_to_bottom, null)

        // The remaining steps need the listing fragment and its summary and stop quietly when
        // either is missing.
        val fragment = pageAdapter ?: return
        fragment.updateViews()
        // Any earlier announcements are hidden, and the announce204 view is filled to show the
        // cancelled item going from the exhibit to this retainer.
        fragment.hideAnnouncements()
        val listing = fragment.listingSummary ?: return
        val listingAnnounce = fragment.announce204View
        if (listingAnnounce != null) {
            val header = listingAnnounce.itemRow
            if (header != null) {
                header.originIcon?.setText(R.string.ICON_app_market_exhibit)
                header.directionIcon?.setText(R.string.ICON_app_action_right)
                // Built the same way as the header icon in onCreate, from the listing's count.
                header.destinationIcon?.text =
                    ResourceUtil.iconText(header.context, "ICON_storage_retainer" + listing.count, null)
                header.destinationText?.text = listing.item.retainerName
                header.gilText?.visibility = View.GONE
                header.transactionContainer?.visibility = View.GONE
            }
            listingAnnounce.itemDetail?.setup(it)
        }
        // The view is made visible after it is filled, so it never shows stale rows.
        AnimationUtils2.setViewVisibility(fragment.requireContext(), fragment.announce204View, View.VISIBLE)
    }

    // Selection is never locked, so the adapters always accept clicks.
    override fun isSelectionLocked(): Boolean = false

    override fun onResume() {
        super.onResume()
        // The task runs on the main looper 10 ms after onResume returns, so it runs after the
        // resume work already queued.
        val runnable = DeferredUiTask(this, 13)
        pendingRunnable = runnable
        mainHandler.postDelayed(runnable, 10L)
    }

    // Called with the loaded lists. Each is copied into a mutable list, and a missing key becomes
    // an empty list, so the fields are never null.
    override fun onShowItems(map: Map<String, List<InventoryModels.ItemEntry>>) {

        val hashMap = LinkedHashMap<String, MutableList<InventoryModels.ItemEntry>>()
        for (s in map) {
            hashMap[s.key] = s.value.toMutableList()
        }

        // listingData is set before updateItemCount so the counter shows the new size.
        this.listingData = hashMap["listing"] ?: ArrayList()
        updateItemCount()
        this.bagData = hashMap["bag"] ?: ArrayList()
        this.crystalData = hashMap["crystal"] ?: ArrayList()
        this.pageAdapter?.setListings(listingData)
        // The retainer bag page gets both the bag and the crystal lists; the player and chocobo
        // pages are filled through onShowItemMap.
        this.listingList?.setBagData(bagData, crystalData)
    }

    // type 2 fills the player bag page and type 3 the chocobo page; any other type leaves
    // everything unchanged. The lists are also kept in tabDataMap so isItemSelected can check
    // them.
    override fun onShowItemMap(type: Int, map: Map<String, List<InventoryModels.ItemEntry>>) {

        val hashMap = LinkedHashMap<String, MutableList<InventoryModels.ItemEntry>>()
        for (s in map) {
            hashMap[s.key] = s.value.toMutableList()
        }

        if (type == 2) {
            val b = hashMap["bag"] ?: ArrayList()
            tabDataMap["bag"] = b

            val c = hashMap["crystal"] ?: ArrayList()
            tabDataMap["crystal"] = c

            bagList?.setBagData(b, c)
        } else if (type == 3) {
            val f = hashMap["chocoboBagFree"] ?: ArrayList()
            tabDataMap["chocoboBagFree"] = f

            val p = if (SightApplication.instance.isPremium && isPremium) {
                hashMap["chocoboBagPaid"] ?: ArrayList()
            } else {
                hashMap["chocoboBagPaid"] ?: ArrayList()
            }
            tabDataMap["chocoboBagPaid"] = p

            chocoboList?.let { adapter ->
                adapter.allItems.clear()
                // Only entries with a non-null config reach the page, e.g. 5 free entries with 1
                // lacking config leave 4 in allItems.
                f.forEach { item -> if (item.config != null) adapter.allItems.add(item) }
                // With no paid entries, this returns from onShowItemMap without touching
                // filteredItems or showing itemGrid2.
                if (p.isEmpty()) {
                    adapter.dataLoaded = true
                    adapter.tryShowContent()
                    return
                }

                // Paid entries go into filteredItems under the same config rule, and the second
                // grid is shown only in this case.
                adapter.filteredItems.clear()
                p.forEach { item -> if (item.config != null) adapter.filteredItems.add(item) }
                adapter.itemGrid2!!.visibility = View.VISIBLE
                adapter.dataLoaded = true
                adapter.tryShowContent()
            }
        }
    }

    /**
     * タブ切り替え
     */
    fun selectTab(tab: Int) {
        // The shared selection is cleared and all three bag pages refresh their colours, while
        // only the page being switched to clears and redraws its adapters.
        cartList.clear()
        listingList?.updateItemColors()
        bagList?.updateItemColors()
        chocoboList?.updateItemColors()
        when (tab) {
            0 -> {
                pageAdapter?.listingAdapter?.setSelection(-1, true)
            }
            1 -> {
                listingList?.clearAdapters()
                listingList?.notifyAdapters(true)
            }
            2 -> {
                bagList?.clearAdapters()
                bagList?.notifyAdapters(true)
            }
            3 -> {
                chocoboList?.clearAdapters()
                chocoboList?.notifyAdapters(true)
            }
        }
    }

    // Only an ApiException named SERVER_ERROR_ITEM_STORAGE_MAX or
    // SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX is shown inside the listing page. Any other error, or
    // a throwable that is not an ApiException, goes to showErrorDialog with the same callback.
    override fun onShowRetryError(apiError: Throwable, callback: ScheduleCallback) {
        val error = (apiError as? ApiException)?.error ?: return showErrorDialog(apiError, callback)
        val value = error.name
        val check = (value == "SERVER_ERROR_ITEM_STORAGE_MAX")
                || (value == "SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX")
        if (!check) return showErrorDialog(apiError, callback)

        val adapter = pageAdapter ?: return
        adapter.hideAnnouncements()

        val code = error.name
        if (code != "SERVER_ERROR_ITEM_STORAGE_MAX" && code != "SERVER_ERROR_MARKET_CANCEL_CRYSTAL_MAX") return

        // The announcement text is found by the error's id and filled with the retainer bag's
        // storage name as its only argument.
        val announcement = GameDataCache.instance.findAnnouncementById(error.id)
        adapter.announceView?.bindAnnouncement(announcement, listOf(adapter.getString(R.string.storage_name_retainer_bag)))
        adapter.announceView?.applyTheme()
    }

    /**
     * ポップアップメニュー表示
     */
    override fun onItemMenuRequested(menu: ItemPopupMenu, it: InventoryModels.ItemEntry) {
        // Index -1 tells showPopupMenuWithReset not to highlight a listing row.
        showPopupMenuWithReset(menu, it, -1)
    }

    override fun onItemMenuRequested2(menu: ItemPopupMenu, it: InventoryModels.ItemEntry) {
        // indexOf gives -1 when the entry is not among the listings, which also skips the
        // highlight.
        val i = listingData.indexOf(it)
        showPopupMenuWithReset(menu, it, i)
    }

    /**
     * アイテム操作
     */
    override fun onItemClick(it: InventoryModels.ItemEntry) {
        selectItem2(it, false)
    }

    /**
     * クリスタル操作
     */
    override fun onItemClicked2(it: InventoryModels.ItemEntry) {
        selectItem2(it, true)
    }

    fun showPopupMenuWithReset(
        menu: ItemPopupMenu,
        listing: InventoryModels.ItemEntry,
        idx: Int
    ) {
        // A row is highlighted, without animation, only on the listing tab with a known index; the
        // dismiss listener is attached only then.
        if (activeTab == 0 && idx != -1) {
            pageAdapter?.listingAdapter?.setSelection(idx, false)
            menu.setOnDismissListener { ResultDispatcher(this, 11).onDismiss() }
        }
        // The purchase entry is made visible on each call, and menu clicks go through
        // CallbackDispatcher with the entry.
        menu.purchaseItem.setVisible(true)
        menu.setOnMenuItemClickListener(CallbackDispatcher(
            9,
            this,
            listing
        ))
        menu.show()
    }

    /**
     * 出品中アイテムの選択
     */
    override fun onItemClicked(it: InventoryModels.ItemEntry) {
        // Tabs stay disabled while the selection changes and are enabled again on each path: early
        // return, when the header animation starts on deselect, or when it ends on select.
        setTabsEnabled(false)

        val i = listingData.indexOf(it)

        // Clicks on entries that are not in listingData are ignored.
        if (!isItemSelected(it, false)) {
            setTabsEnabled(true)
            return
        }
        // The click toggles one selection: a new entry replaces any earlier one, and clicking the
        // selected entry again empties the list.
        if (!cartList.contains(it)) {
            if (cartList.isNotEmpty()) {
                setTabsEnabled(true)
            }
            cartList.clear()
            cartList.add(it)
        } else {
            cartList.clear()
        }

        // The listing adapter is given the row index in both cases, and the adapter sets the
        // highlight.
        pageAdapter?.listingAdapter?.setSelection(i, true)

        if (cartList.isEmpty()) {
            setNavButtonsVisible(false)
            setActionItemVisible(activeTab == 0)

            AnimationUtils2.animateOut(this, footerEdit, R.anim.footer_to_bottom, null)
            setTitleRes(R.string.e001_title)
            AnimationUtils2.animateOut(this, itemDetails, R.anim.header_to_top,
                object : AnimationUtils2.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        setTabsEnabled(true)
                    }
                    override fun onAnimationEnd(animation: Animation) {}
                }
            )
            return
        }

        // ボタン表示系
        val txt_disable = it.item.item.lockState == 2
        val txt_crystal = it.itemDetails.tradable == 0
        val txt_interference = (it.itemDetails.tradable == 0 && it.item.item.bindState == 1)

        changeButton?.applyEnabledAppearance(!txt_disable && !txt_crystal && !txt_interference)
        setNavButtonsVisible(true)
        setActionItemVisible(false)

        AnimationUtils2.animateIn(this, footerEdit, R.anim.footer_from_bottom,
            object : AnimationUtils2.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The register-more button stays disabled while the edit footer slides in and
                    // is enabled when it lands.
                    pageAdapter?.registerMoreButton?.isEnabled = false
                }

                override fun onAnimationEnd(animation: Animation) {
                    pageAdapter?.registerMoreButton?.isEnabled = true
                }
            }
        )
        setTitleRes(R.string.i001_title_item_selected)

        itemDetails?.setItemInfo(it, 1, false, null)
        AnimationUtils2.animateIn(this, itemDetails, R.anim.header_from_top,
            object : AnimationUtils2.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    setTabsEnabled(true)
                }
            }
        )
    }

    // useLongPress is true for the crystal click (onItemClicked2) and false for the item click. It
    // picks the crystal list in isItemSelected and the icon refresh on pages 1 and 2; the chocobo
    // page always redraws the same way.
    fun selectItem2(it: InventoryModels.ItemEntry, useLongPress: Boolean) {
        setTabsEnabled(false)
        if (!isItemSelected(it, useLongPress)) {
            setTabsEnabled(true)
            return
        }
        // The same one-item toggle as onItemClicked: a new entry replaces the old one, and the
        // selected entry deselects.
        if (!cartList.contains(it)) {
            if (cartList.isNotEmpty()) {
                setTabsEnabled(true)
            }
            cartList.clear()
            cartList.add(it)
        } else {
            cartList.clear()
        }

        when (activeTab) {
            1 -> {
                listingList?.updateItemColors()
                listingList?.notifyAdapters(!useLongPress)
                if (useLongPress) listingList?.updateAllItemsIcon() else listingList?.updateCrystalIcon()
            }
            2 -> {
                bagList?.updateItemColors()
                bagList?.notifyAdapters(!useLongPress)
                if (useLongPress) bagList?.updateAllItemsIcon() else bagList?.updateCrystalIcon()
            }
            3 -> {
                chocoboList?.updateItemColors()
                chocoboList?.notifyAdapters(true)
            }
        }

        if (cartList.isEmpty()) {
            setNavButtonsVisible(false)
            AnimationUtils2.animateOut(this, footerRegister, R.anim.footer_to_bottom, null)
            setTitleRes(R.string.e001_title)
            AnimationUtils2.animateOut(this, itemDetails, R.anim.header_to_top,
                object : AnimationUtils2.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                        setTabsEnabled(true)
                    }
                    override fun onAnimationEnd(animation: Animation) {

                    }
                }
            )
            return
        }

        // ボタン表示系
        setNavButtonsVisible(true)

        val txt_disable = findViewById<TextView>(R.id.txt_listing_prohibited)
        val layout = findViewById<LinearLayout>(R.id.view_register)

        // Untradable, Ex or listing-locked items show the prohibited text in place of the register
        // view, so the button is not shown at all.
        if (it.itemDetails.tradable == 0 || it.itemDetails.isEx || it.item.item.listingLock == 1 || it.itemDetails.tradable == 0 && it.item.item.bindState == 1) {
            txt_disable.visibility = View.VISIBLE
            layout.visibility = View.GONE
        } else {
            txt_disable.visibility = View.GONE
            layout.visibility = View.VISIBLE
            // Checked in order: a full listing (e.g. 20 of 20) disables registering first, then
            // crystals need a stack above 0, and other items need refine 0 or less, durability at
            // least maxDurability and modState 0.
            if (listingData.size == maxItems) {
                registerButton?.applyEnabledAppearance(false)
            } else if (it.item.storageType == "crystal") {
                registerButton?.applyEnabledAppearance(it.item.stack.toInt() > 0)
            } else if (it.item.refine.toInt() <= 0
                && it.item.durability.toInt() >= maxDurability
                && it.item.item.modState == 0) {
                if (it.itemDetails.isRare) {
                    // レア品は出品中・所持品に同じものがあれば登録不可
                    val inListing = listingData.indexOfFirst { l -> l.item.catalogId == it.item.catalogId } != -1
                    val inBag = bagData.indexOfFirst { b -> b.item.catalogId == it.item.catalogId && b.item.itemId != it.item.itemId } != -1
                            && (activeTab == 2 || activeTab == 4 || activeTab == 3)
                    registerButton?.applyEnabledAppearance(!inListing && !inBag)
                } else {
                    registerButton?.applyEnabledAppearance(true)
                }
            } else {
                registerButton?.applyEnabledAppearance(false)
            }
        }

        AnimationUtils2.animateIn(this, footerRegister, R.anim.footer_from_bottom, null)
        setTitleRes(R.string.i001_title_item_selected)

        itemDetails?.setItemInfo(it, 1, false, null)
        AnimationUtils2.animateIn(this, itemDetails, R.anim.header_from_top,
            object : AnimationUtils2.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    setTabsEnabled(true)
                }
            }
        )
    }

    /**
     * タブ切り替え有効化
     */
    fun setTabsEnabled(aValue: Boolean) {
        // The tab strip is the TabLayout's first child, and each tab view under it is enabled or
        // disabled by itself.
        val group = tabLayout?.getChildAt(0) as ViewGroup
        val count = tabLayout?.tabCount ?: 0
        for (i in 0 until count) {
            (group.getChildAt(i) as ViewGroup).isEnabled = aValue
        }
    }

    /**
     * 選択状態の判定
     */
    fun isItemSelected(listing: InventoryModels.ItemEntry, longPress: Boolean): Boolean {
        // Decides if a clicked entry belongs to the shown page. Tab 0 checks listingData, and tab
        // 1 checks crystalData or bagData by longPress. Tabs 2 and 3 accept any entry while their
        // tabDataMap list is missing or empty, e.g. before onShowItemMap has run.
        return when (activeTab) {
            0 -> listingData.contains(listing)
            1 -> if (longPress) crystalData.contains(listing) else bagData.contains(listing)
            2 -> {
                if (longPress) {
                    val p = tabDataMap["crystal"] ?: return true
                    if (p.isEmpty()) true else p.contains(listing)
                } else {
                    val f = tabDataMap["bag"] ?: return true
                    if (f.isEmpty()) true else f.contains(listing)
                }
            }
            3 -> {
                val f = tabDataMap["chocoboBagFree"]
                // An entry passes if it is in the free list or the paid list; an empty or missing
                // list does not restrict. For example, a non-empty free list without the entry and
                // an empty paid list gives false.
                val freeOk = if (f == null || f.isEmpty()) true else f.contains(listing)

                val p = tabDataMap["chocoboBagPaid"]
                if (p == null || p.isEmpty()) freeOk else freeOk || p.contains(listing)
            }
            else -> true
        }
    }

    // Gives an empty string when there is no selection or it has no item.
    fun getRetainerId(): String = selection?.item?.retainerId ?: ""

    private fun tintTab(view: RelativeLayout?, colorId: String) {
        val colorRes = ResourceUtil.colorRes(this, colorId)
        val b = view?.background ?: return
        // The drawable is mutated first so the tint applies only to this tab's background. For a
        // LayerDrawable only the item_tint layer is tinted when present, otherwise the whole
        // drawable.
        var d = b.mutate()
        if (b is LayerDrawable) {
            val c = (d as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
            if (c != null) d = c
        }
        DrawableCompat.setTint(d, ContextCompat.getColor(this, colorRes))
        view.invalidate()
    }

    fun updateItemCount() {
        val view = findViewById<TextView>(R.id.txt_count)
        // Shows the count, the separator, then the maximum, e.g. 3 listings with maxItems 20 gives
        // 3, the separator, 20.
        val p = listingData.size.toString() + ResourceKeys.SEPARATOR + maxItems
        view.text = p
    }

    /**
     * 現在のタブ設定、選択状態に応じたタブの見た目変更
     */
    fun setActiveTab(tabId: Int) {
        // Stored first, because the colour choice below compares each index with it.
        activeTab = tabId

        val group = tabLayout?.getChildAt(0) as ViewGroup
        val count = tabLayout?.tabCount ?: 0
        for (i in 0 until count) {
            val tab = group.getChildAt(i) as ViewGroup
            val background = tab.findViewById<RelativeLayout>(R.id.view_item)
            val icon = tab.findViewById<View>(R.id.icon_item) as QUANEFENAppIcon

            // チョコボタブ無効時
            if (!isPremium && i == 3) {
                icon.text = null
                tintTab(background, "ItemListTabBgDisableColor")
                tab.isEnabled = false
                continue
            }

            // For example, with activeTab 1 the tab at index 1 gets the enable text and selected
            // background, and the other enabled tabs get the normal colours.
            val txt = if (activeTab == i) "ItemListTabTxtEnableColor" else "ItemListTabTxtDisableColor"
            icon.setTextColor(ResourceUtil.color(this, txt))

            val bg = if (activeTab == i) "ItemListTabBgSelectedColor" else "ItemListTabBgNormalColor"
            tintTab(background, bg)
        }
    }

    fun openSettings(it: InventoryModels.ItemEntry) {
        // The item and selection go to the settings screen, and its result comes back through the
        // callback registered in onCreate.
        val i = Intent(this, MarketListingSettingsActivity::class.java)
        i.putExtra("ITEM", it)
        i.putExtra("SELECTION", selection)
        activityResultLauncher?.launch(i)
        overrideBackTransition(R.anim.slide_from_right)
    }

    override fun finish() {
        // The selection, with any listing count updated here, is returned as RESULT_OK to the
        // caller on every finish.
        val intent = Intent()
        intent.putExtra("SELECTION", selection)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    // Holds the string resource shown on each tab; onCreate passes four of them to
    // ActionDispatcher in pager order.
    class TabItem(
        @JvmField val iconRes: Int
    )

    companion object {
        const val DEFAULT_TAB = 0

        @JvmStatic
        fun replaceItemById(list: MutableList<InventoryModels.ItemEntry>, match: InventoryModels.ItemEntry, replace: InventoryModels.ItemEntry) {
            // When the two entries have different itemIds, the first list entry whose itemId
            // equals replace's is overwritten in place; if none matches, the list stays unchanged.
            if (match.item.itemId != replace.item.itemId) {
                val i = list.indexOfFirst { p: InventoryModels.ItemEntry ->
                    p.item.itemId == replace.item.itemId
                }
                if (i == -1) return
                list[i] = replace
            } else {
                val predicate = { p: InventoryModels.ItemEntry ->
                    p.item.itemId != replace.item.itemId
                }
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    if (!predicate(iterator.next())) {
                        iterator.remove()
                    }
                }
            }
        }
    }
}
