/*
 * Shows the market page for one item in three pager tabs: current listings, sale history and the
 * player's own stock. The item id comes from either an inventory entry or a catalog entry in the
 * launching intent. That same choice decides which world name is used and whether the listing
 * filter row is shown. The listing, history and retainer-storage presenters are built with this
 * activity as their view and report back through the interfaces it implements; the activity then
 * writes the results into the fragments held in `pages` under keys 0, 1 and 2. A group of boolean
 * flags coordinates the purchase flow, the login re-check dialogs and error handling. Picking a
 * listing opens the purchase confirmation screen, whose result reloads the bag count and the
 * listings, and finish reports purchases and favourite changes back to the caller.
 */
package com.quanefen.sight.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapter.MarketListingAdapter
import app.ui.adapter.PossessionAdapter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.ui.app.TextInput
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil.ResourceHelper
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.ToastUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.ItemMarketHistoryView
import app.ui.view.ItemMarketListingView
import app.ui.view.StorageView
import data.ItemDao
import app.database.AppDataAccess
import app.database.MarketDao
import app.database.RetainerDao
import app.model4.FavoriteDialogHelper
import app.ui.MarketHistoryFragment
import app.ui.HistoryLoadingHider
import app.ui.MarketListingFragment
import app.ui.MarketPossessionFragment
import activity.tracker.GameDataCache
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import app.image.ImageUtil
import app.image.LoadImageWithFallback
import app.image.SuccessCallbackHolder
import app.util.HashUtils
import app.model.Catalog
import app.image.ScheduleCallback
import app.model.MarketItemHistory
import app.model.BagContents
import app.model.FavoriteMarketItem
import app.model.InventoryModels
import app.model.LoginState
import app.model.ItemDetail
import app.market.ItemMarketHistoryPresenter
import app.market.MarketListingPresenter
import app.market.RetainerStoragePresenter
import app.listeners.CheckedChangeDispatcher
import app.listeners.MiscUtils
import app.listeners.MarketClickListener
import app.listeners.ItemMarketClickListener
import app.listeners.MultiActionClickListener2
import app.listeners.MarketListingPageListener
import app.listeners.ListingCheckedChangeListener
import app.listeners.MarketRetryClickListener
import com.quanefen.sight.view.SightBaseActivity
import app.listeners.TabAlphaPageListener
import app.listeners.ViewClickDispatcher
import com.quanefen.sight.common.util.TextUtil
import app.ui2.MessageDialog
import app.ui2.TabPagerAdapter
import util001.framework.init.ResourceKeys
import viewmodel.ListingSettingViewModel
import java.text.NumberFormat

/**
 * 市場参考画面
 */
class ItemMarketListingActivity : SightBaseActivity(), ItemMarketListingView,
    ItemMarketHistoryView, StorageView, MarketListingFragment.MarketListingPresenter,
    MarketListingAdapter.MarketListingListener, PossessionAdapter.OnItemSelectedListener {

    // 各種フラグ
    var isPaused = false
    /**
     * Read from the intent and cleared by onPurchaseResult or clearPurchaseFlag. While true, a
     * listing click shows the read-only dialog instead of the confirm screen, and updateGilDisplay
     * shows unknown values instead of real ones.
     */
    var purchaseLocked = false
    /**
     * When true, onItemClick ignores listing clicks completely. It is also handed to the market
     * fragment when that fragment is created.
     */
    var isReadOnly = false
    /**
     * A Kotlin property named isLoading gets a JVM setter called setLoading(boolean), which would
     * clash with the overridden setLoading(Boolean) below. Renaming the setter keeps the two
     * apart.
     */
    @set:JvmName("setLoadingProperty")
    var isLoading = false
    /**
     * Read as a gate. onPurchaseResult and onItemSelected return early while it is true, and
     * onError skips its dialog. onError, dismissDialog and resetFlags clear it.
     */
    var hasError = false
    /**
     * Set from the isKick argument of showLoginKickDialog. handleLoginKick reads it to choose
     * between showing the kick dialog again and a full reset.
     */
    var isReconnecting = false
    /**
     * Makes handleLoginKick return at once after its first run. Only onError and dismissDialog
     * clear it; resetFlags leaves it as it is.
     */
    var isPendingReload = false
    /**
     * Set when the purchase screen returns UPDATE_PREV_ACTIVITY, and sent back to the caller as
     * the "PURCHASE" extra in finish.
     */
    var didPurchase = false
    /**
     * Set by refreshAfterFavorite so that finish reports the favourite as changed.
     */
    var needsRefresh = false
    /**
     * Set when a listing is clicked while purchases are locked. onPurchaseResult then opens the
     * confirm screen once the lock has cleared, and resets the flag afterwards.
     */
    var pendingPurchase = false
    var crossWorld = false
    /**
     * Returned as isFilterActive. refreshAfterFavorite resets it together with the other favourite
     * state.
     */
    var hasPendingFavorite = false
    var isFavoriteSaving = false
    /**
     * Set by the presenter through setBusy. clearListings and onRefreshRequested use it to pick
     * between the active and the inactive load calls.
     */
    var busyFlag = false
    /**
     * Becomes true once loadItemData has issued its request. It turns false when non-history
     * listings arrive in setSellerListings or when showExhibitWarning runs.
     */
    var listingsLoading = false
    /**
     * historyReady turns true when history listings arrive. historyRequested is set through
     * markHistoryRequested and cleared by that same arrival.
     */
    var historyReady = false
    var historyRequested = false

    // 市場データ
    var marketFilter: FavoriteMarketItem? = null
    var loginState: LoginState? = null
    var selectedListing: ItemDetail.ItemEntry? = null

    // アイテム情報
    var itemArgs: InventoryModels.ItemEntry? = null
    var ownerArgs: Catalog.CatalogItem? = null
    /**
     * Filled by setItemInfo. openPurchaseConfirm sends itemIcon for an HQ listing and
     * itemIconFallback for any other listing.
     */
    var itemIcon = ""
    var itemIconFallback = ""
    var itemName = ""

    // UI状態
    var itemDetailsView: SimpleItemDetails? = null
    /**
     * The one dialog reference this screen keeps. Each show method replaces it, and onResume
     * dismisses whatever is left in it.
     */
    var activeDialog: MessageDialog? = null

    // Presenter
    var listingPresenter: MarketListingPresenter? = null
    var historyPresenter: ItemMarketHistoryPresenter? = null
    var searchPresenter: RetainerStoragePresenter? = null

    // ID
    var itemId = 0
    /**
     * Compared with the character id picked in the possession tab to tell the player's own bag
     * apart from a retainer.
     */
    var myCharacterId = ""
    /**
     * Updated on each keystroke in the favourite dialog and cleared by refreshAfterFavorite.
     */
    var favoriteText = ""
    /**
     * The pending favourite operation: 0 add, 1 change, 2 delete, each of which gets its own
     * toast. -1 means none is pending, and it is reset to -1 after each refresh.
     */
    var favoriteAction = -1

    // リスティングデータ
    var sellerListings: MutableList<ItemDetail.ItemEntry> = mutableListOf()
    var historyListings: MutableList<ItemDetail.ItemEntry> = mutableListOf()

    // その他
    var gilAmount = 0
    var itemsCount = 0
    var storageMax = 0
    /**
     * Recomputed from loginState by loadItemData. clearListings, onRefreshRequested and the
     * history retry reuse whatever value was stored last.
     */
    var worldName = ""
    var isListingLoaded = true
    var isRefreshing = true
    var isFirstLoad = true

    /** The three pages: listings, history, own stock. */
    var pages: LinkedHashMap<Int, Fragment?> = LinkedHashMap()

    /**
     * The viewModels() delegate is lazy. The bare reads in isCommissionChecked and
     * onSelectionChanged are what first create the view model.
     */
    val settingViewModel: ListingSettingViewModel by viewModels()

    // ---------- 初期化・ライフサイクル ----------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity終了中は初期化処理を実施しない
        if (isFinishing) {
            return
        }

        // インテントからデータを取得（読み取り専用フラグ等）
        purchaseLocked = intent.getBooleanExtra(ResourceKeys.KEY_PURCHASE_LOCKED, false)
        // READ_ONLY blocks listing clicks outright. The purchase-locked extra instead routes
        // clicks to the read-only dialog.
        isReadOnly = intent.getBooleanExtra("READ_ONLY", false)

        // キャラクターIDを取得
        val sightApp = application as SightApplication
        // Kept for onItemSelected, which compares it with the chosen character id.
        myCharacterId = sightApp.getMyCharacterId()

        // アイテム情報を取得
        itemArgs = intent.getSerializableExtra("ITEM") as InventoryModels.ItemEntry?
        ownerArgs = intent.getSerializableExtra(ResourceKeys.KEY_CATALOG_ITEM) as Catalog.CatalogItem?

        // ギル・アイテム数
        gilAmount = intent.getIntExtra("GIL_AMOUNT", 0)
        // These starting values are shown before the presenter reports real ones, and they are
        // passed on to the confirm screen.
        itemsCount = intent.getIntExtra("ITEMS_COUNT", 0)

        // クロスワールドフラグ
        crossWorld = intent.getBooleanExtra(ResourceKeys.KEY_CROSS_WORLD, false)

        // 所持数の最大値
        storageMax = GameDataCache.instance.getGameIdByName("STORAGE_MAX_CHARACTER")

        // アイテムID解決
        val searchItem = itemArgs?.item
        // The inventory entry's catalogId wins. The catalog entry's key is used only when there is
        // no inventory entry, and with neither one itemId stays 0.
        if (searchItem != null) {
            itemId = searchItem.catalogId
        } else {
            ownerArgs?.let { itemId = it.entry.key }
        }

        // お気に入り情報を取得
        marketFilter = MarketDao.loadFavoriteItem(itemId)

        // The profile supplies both world names. The inventory path uses state.world and the
        // catalog path uses state.currentWorld; loadItemData applies the same rule again later.
        val state = AppDataAccess.loadProfile()
        loginState = state

        // ワールド名設定
        if (itemArgs == null) {
            if (ownerArgs != null) {
                worldName = state?.currentWorld ?: ""
            }
        } else {
            worldName = state?.world ?: ""
        }

        // レイアウト設定
        setContentView(R.layout.activity_listing_top)

        // タイトル設定
        setTitleRes(if (ownerArgs != null) R.string.p001_title else R.string.e023_title)
        // The nav buttons appear only when the screen was opened from an inventory entry.
        setNavButtonsVisible(itemArgs != null)

        // Presenter初期化
        listingPresenter = MarketListingPresenter(this)
        historyPresenter = ItemMarketHistoryPresenter(this)
        val storagePresenter = RetainerStoragePresenter(this)
        searchPresenter = storagePresenter
        storagePresenter.setCharacter(itemId, myCharacterId, purchaseLocked)

        // ViewPager2初期化
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        val pagerAdapter = TabPagerAdapter(this)

        // With three pages and a limit of 3, ViewPager2 keeps every page alive. Callbacks such as
        // showList and setHistory therefore find their fragment views even when that tab is not on
        // screen.
        viewPager.offscreenPageLimit = 3
        pages = LinkedHashMap()

        itemDetailsView = findViewById(R.id.simple_item_details)

        // 各タブのFragment初期化
        val marketFragment = MarketListingFragment()
        marketFragment.presenter = this
        marketFragment.adapterListener = this
        marketFragment.readOnly = isReadOnly
        // The map keys equal the tab positions. Every later cast depends on key 0 being
        // MarketListingFragment, key 1 MarketHistoryFragment and key 2 MarketPossessionFragment.
        pages[0] = marketFragment

        pages[1] = MarketHistoryFragment()

        val possessionFragment = MarketPossessionFragment()
        possessionFragment.itemListener = this
        pages[2] = possessionFragment

        // タブ追加
        (pages[0] as Fragment?)?.let { pagerAdapter.addFragment(it, ResourceHelper.resolveString(this, "e011_button_view_market", null)) }
        (pages[1] as Fragment?)?.let { pagerAdapter.addFragment(it, ResourceHelper.resolveString(this, "e011_button_view_history", null)) }
        (pages[2] as Fragment?)?.let { pagerAdapter.addFragment(it, ResourceHelper.resolveString(this, "i013_title", null)) }

        // ViewPager2設定
        viewPager.adapter = pagerAdapter
        viewPager.setCurrentItem(0, false)
        // Registered before TabAlphaPageListener, so on a page change it is called first.
        viewPager.registerOnPageChangeCallback(MarketListingPageListener(this))

        // タブ設定
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // The mediator labels each tab by taking tabItems at that tab's position, so this list
        // must stay in the same order as pages.
        val tabItems = listOf(R.string.e011_button_view_market, R.string.e011_button_view_history, R.string.i013_title)

        val tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.setText(tabItems[position])
        }
        // attach() is what creates the tabs. tabCount in the loops below is only non-zero after
        // this call.
        tabLayoutMediator.attach()

        // タブの透明度を設定（最初のタブを不透明に）
        for (i in 0 until tabLayout.tabCount) {
            // The tab that is selected is fully opaque and the other tabs are set to half opacity.
            val tab = findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(i)
            tab?.view?.alpha = if (i == 0) 1.0f else 0.5f
        }

        // ページ変更リスナーでタブの透明度を調整
        viewPager.registerOnPageChangeCallback(TabAlphaPageListener(this, tabLayout))

        val currentPage = viewPager.currentItem
        for (i in 0 until tabLayout.tabCount) {
            val tab = findViewById<TabLayout>(R.id.tab_layout)?.getTabAt(i)
            tab?.view?.alpha = if (i == currentPage) 1.0f else 0.5f
        }

        // 結果コールバックを登録
        registerResultCallback { resultIntent ->
            // Back from a purchase: the gil and the bag as the server now holds them (onPurchaseResult), and the
            // listings again, without the one bought.
            if (resultIntent != null && resultIntent.getBooleanExtra("UPDATE_PREV_ACTIVITY", false)) {
                // A null result intent, or one without the extra, leaves the screen exactly as it
                // was.
                didPurchase = true
                listingPresenter?.loadBagCount()
                loadItemData()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // onPurchaseResult reads this flag and stops early while the screen is paused.
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Any dialog still open when the user left the screen is dismissed on return.
        activeDialog?.dismiss()
    }

    override fun finish() {
        // The result is always RESULT_OK. It carries the lock state, whether a purchase happened
        // and whether a favourite changed.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.RESULT_ACTION, "ItemMarketListingActivity")
        intent.putExtra(ResourceKeys.KEY_PURCHASE_LOCKED, purchaseLocked)
        intent.putExtra("PURCHASE", didPurchase)
        intent.putExtra(ResourceKeys.KEY_FAVORITE_CHANGED, needsRefresh)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    // ---------- お気に入り処理 ----------

    /**
     * お気に入り変更後の処理
     */
    override fun refreshAfterFavorite() {
        // Reloads the favourite first, so the fragment's favourite view and the menu both reflect
        // the saved entry.
        marketFilter = MarketDao.loadFavoriteItem(itemId)

        // アイテム情報を取得
        val item = ItemDao.findItem(itemId)

        // 市場ページを更新
        val marketPage = pages[0] as MarketListingFragment?
        if (marketPage != null) {
            marketPage.updateFavoriteView()
            // Rebuilds the options menu so that it picks up the new favourite state.
            invalidateOptionsMenu()
            (pages[0] as MarketListingFragment?)?.setLoadingVisible(false)
        }

        // アクション種別に応じたトースト表示
        item?.let {
            val name = it.name
            // Shows a toast only for action 0, 1 or 2. With -1, or when the item is not found, no
            // toast appears.
            when (favoriteAction) {
                0 -> {
                    ToastUtil.showToast(0,
                        ResourceHelper.resolveString(this, "toast_market_favorite_add",
                            listOf(name)))
                }
                1 -> {
                    ToastUtil.showToast(0,
                        ResourceHelper.resolveString(this, "toast_market_favorite_change",
                            listOf(name)))
                }
                2 -> {
                    ToastUtil.showToast(0,
                        ResourceHelper.resolveString(this, "toast_market_favorite_delete",
                            listOf(name)))
                }
            }
        }

        // フラグをリセット
        favoriteAction = -1
        hasPendingFavorite = false
        isFavoriteSaving = false
        favoriteText = ""
        // Set even if no toast was shown, so finish reports a change after any refresh.
        needsRefresh = true
    }

    override fun onFavoriteAction(action: Int, item: FavoriteMarketItem) {
        // Stored before the item lookup. If the item is missing, the method returns without a
        // dialog, but the action value stays set.
        favoriteAction = action

        val itemData = ItemDao.findItem(itemId) ?: return

        FavoriteDialogHelper.showFavoriteDialog(
            this,
            action, itemData, item,
            object : TextInput.TextChangedListener {
                override fun onTextChanged(text: String) {
                    favoriteText = text
                }

                override fun afterTextChanged(editable: Editable) {}
            },
            CheckedChangeDispatcher(this, 1),
            ListingCheckedChangeListener(this, 0),
            MultiActionClickListener2(this, action, item, itemData),
            ItemMarketClickListener(this, 1)
        )
    }

    // ---------- UI更新 ----------

    /**
     * 所持リストを表示
     */
    override fun showList(boxes: ArrayList<BagContents.StorageBox>) {
        // Both the possession fragment and the item record must exist, otherwise the list is left
        // unchanged.
        val possessionFragment = pages[2] as MarketPossessionFragment? ?: return
        val item = ItemDao.findItem(itemId) ?: return

        possessionFragment.adapter?.setItems(boxes)

        // 個数集計
        var totalNq = 0
        var totalHq = 0
        var totalMasterpiece = 0
        // Null boxes are skipped. For example, boxes with NQ 3 and 5 and HQ 0 and 2 give an NQ
        // total of 8 and an HQ total of 2.
        for (box in boxes) {
            if (box == null) continue
            totalNq += box.stackNq.toInt()
            totalHq += box.stackHq.toInt()
            totalMasterpiece += box.stackMasterpiece.toInt()
        }

        val formatter = NumberFormat.getNumberInstance()
        possessionFragment.view?.findViewById<TextView>(R.id.total_nq)?.text = formatter.format(totalNq)
        val hqView = possessionFragment.view?.findViewById<TextView>(R.id.total_hq)
        val masterpieceView = possessionFragment.view?.findViewById<TextView>(R.id.total_masterpiece)
        val notAvailable = ResourceKeys.NOT_AVAILABLE

        // An item with hqFlag 0 always shows NOT_AVAILABLE for HQ, whatever the counted total.
        hqView?.text = if (item?.hqFlag == 0) notAvailable else formatter.format(totalHq)
        // Masterpiece shows a number when at least one is held or when the item is flagged. With
        // flag 0 and a total of 1 it shows "1"; with flag 0 and a total of 0 it shows
        // NOT_AVAILABLE.
        masterpieceView?.text =
            if (totalMasterpiece >= 1 || item?.masterpieceFlag == 1) formatter.format(totalMasterpiece) else notAvailable
    }

    /**
     * リスティングを設定
     */
    override fun setSellerListings(listings: ArrayList<ItemDetail.ItemEntry>, isHistory: Boolean) {
        // isHistory false fills sellerListings and ends the listing load. true fills
        // historyListings and marks the history as ready.
        if (!isHistory) {
            sellerListings = listings
            listingsLoading = false
        } else {
            historyListings = listings
            historyReady = true
            historyRequested = false
        }

        // An inventory entry hides the filter row, a catalog entry shows it, and with neither
        // entry the visibility is left alone. Every path ends in refreshListings.
        val marketPage = pages[0] as MarketListingFragment? ?: return
        if (itemArgs == null) {
            if (ownerArgs == null) {
                marketPage.refreshListings()
                return
            }
            marketPage.setFilterVisibility(View.VISIBLE)
            marketPage.refreshListings()
            return
        }
        marketPage.setFilterVisibility(View.GONE)
        marketPage.refreshListings()
    }

    /**
     * 履歴をUIに反映する
     */
    override fun setHistory(entries: List<MarketItemHistory.MarketSaleRecord>?) {
        // Three cases: a non-empty list is shown, an empty list shows the blank warning, and null
        // counts as a failed fetch and shows the error warning with a retry.
        val historyFragment = pages[1] as MarketHistoryFragment? ?: return
        val cache = GameDataCache.instance

        if (entries != null) {
            if (!entries.isEmpty()) {
                // Unlike the empty and failure branches, this branch does not call
                // setLoadingVisible(false) itself. It registers HistoryLoadingHider on the
                // recycler view before passing the items on.
                historyFragment.recyclerView?.addOnLayoutChangeListener(
                    HistoryLoadingHider(historyFragment)
                )
                historyFragment.adapter?.setItems(entries)
                // entries is non-empty here, so this call always passes false.
                historyFragment.setWarningVisible(entries.isEmpty())
                return
            }

            // 履歴なし
            historyFragment.setLoadingVisible(false)
            // If the warning view or the text is missing, the loading indicator is already hidden
            // but no message appears.
            if (historyFragment.warning == null) return
            val warningText = cache.findLinkedItem("Market_MarketHistory_Blank") ?: return
            historyFragment.warning?.showWarning(warningText, emptyMap(), null)
            historyFragment.warning?.visibility = View.VISIBLE
            return
        }

        // 取得失敗
        historyFragment.setLoadingVisible(false)
        // The retry shows the loading indicator again and reloads with itemId and worldName as
        // they are when the button is clicked.
        val retryListener = View.OnClickListener {
            historyFragment.setLoadingVisible(true)
            historyPresenter?.loadHistory(itemId, worldName)
        }
        if (historyFragment.warning == null) return
        val warningText = cache.findLinkedItem("Market_MarketHistory_Ng") ?: return
        historyFragment.warning?.showWarning(warningText, emptyMap(), retryListener)
        historyFragment.warning?.visibility = View.VISIBLE
    }

    /**
     * ギル数量表示を更新
     */
    override fun updateGilDisplay(gil: Int, items: Int) {
        // The values are stored even when the market page is missing, so a later purchase confirm
        // still gets them.
        gilAmount = gil
        itemsCount = items

        val marketPage = pages[0] as MarketListingFragment? ?: return

        if (!purchaseLocked) {
            val gilText = NumberUtil.formatInt(gil)
            // For example, 12 items with storageMax 140 gives "12", then SEPARATOR, then "140".
            val maxText = "$items${ResourceKeys.SEPARATOR}$storageMax"

            marketPage.gilText?.text = gilText
            marketPage.countText?.text = maxText
            return
        }

        // 読み取り専用時は所持数不明として表示
        val maxText = "${ResourceKeys.UNKNOWN_COUNT_PREFIX}$storageMax"
        marketPage.gilText?.text = ResourceKeys.UNKNOWN_GIL
        marketPage.countText?.text = maxText
    }

    override fun hideRefreshIndicator() {
        val marketPage = pages[0] as MarketListingFragment? ?: return
        marketPage.refreshLayout?.isRefreshing = false
    }

    /**
     * Tax display follows the same setting as the commission checkbox.
     */
    override fun isTaxApplied(): Boolean = isCommissionChecked()

    override fun isCommissionChecked(): Boolean {
        // ViewModelを生成しておく
        settingViewModel
        // The value defaults to false when nothing has been saved. onSelectionChanged writes the
        // same key.
        return SettingUtil.getBoolean("market_show_price_with_commission", false)
    }

    override fun onSelectionChanged(checked: Boolean) {
        settingViewModel
        SettingUtil.putBoolean("market_show_price_with_commission", checked)
    }

    override fun showWorldMismatchDialog() {
        // 以前のダイアログを破棄
        activeDialog?.dismiss()

        val hint = GameDataCache.instance.findDialogByName("Market_Buy_Ng_World_Different")
        // 表示用ダイアログ生成
        activeDialog = MessageDialog(this, hint, null)
        activeDialog?.onConfirmListener = ItemMarketClickListener(this, 0)
        activeDialog?.show()
    }

    /**
     * アイテム詳細エリア表示
     */
    override fun setItemInfo(icon: String?, fallbackIcon: String?, name: String?, isFavorite: Boolean) {
        // Null arguments are stored as empty strings.
        itemIcon = icon ?: ""
        itemIconFallback = fallbackIcon ?: ""
        itemName = name ?: ""

        val item = itemArgs
        // The catalog path passes the name and the favourite state. The inventory path passes
        // fixed arguments and ignores name and isFavorite.
        if (item == null) {
            val catalogItem = ownerArgs
            if (catalogItem != null) {
                itemDetailsView?.setCatalogItem(catalogItem, name, icon, isFavorite)
            }
        } else {
            itemDetailsView?.setItemInfo(item, 1, true, icon)
        }

        // Made visible in every case, even when neither entry is set.
        itemDetailsView?.visibility = View.VISIBLE
    }

    override fun setBusy(busy: Boolean) {
        busyFlag = busy
    }

    override fun isBusy(): Boolean = busyFlag

    override fun clearPurchaseFlag() {
        purchaseLocked = false
    }

    // ---------- 市場データ ----------

    /**
     * 価格情報の読み込みを実施
     */
    override fun loadFavorites() {
        // Routes the fragment's request into loadItemData.
        loadItemData()
    }

    /** The read-only and retainer-call dialogs' button: the game login is checked again, and a free character unlocks the screen. */
    fun retryLoad() {
        listingPresenter?.refreshMarketState()
    }

    /**
     * Recomputes worldName from loginState using the same rule as onCreate, then asks the
     * presenter for market data.
     */
    fun loadItemData() {
        val marketPage = pages[0] as MarketListingFragment?
        val item = itemArgs

        if (item == null) {
            val catalogItem = ownerArgs
            if (catalogItem != null) {
                worldName = loginState?.currentWorld ?: ""
                listingPresenter?.loadMarketData(catalogItem.entry.key, worldName)
                marketPage?.setFilterVisibility(View.VISIBLE)
            }
        } else {
            worldName = loginState?.world ?: ""
            listingPresenter?.loadMarketData(item.item.catalogId, worldName)
            marketPage?.setFilterVisibility(View.GONE)
        }

        // Set after the request is issued. setSellerListings with isHistory false, or
        // showExhibitWarning, clears it.
        listingsLoading = true
    }

    /**
     * 価格情報の再読み込みを実施
     */
    override fun clearListings() {
        // Uses the stored worldName rather than recomputing it. busyFlag false loads the inactive
        // listings and true loads the active ones.
        val item = itemArgs

        if (item == null) {
            val catalogItem = ownerArgs ?: return
            if (!busyFlag) {
                listingPresenter?.loadInactiveListings(catalogItem.entry.key, worldName)
            } else {
                listingPresenter?.loadActiveListings(catalogItem.entry.key, worldName)
            }
            return
        }

        if (!busyFlag) {
            listingPresenter?.loadInactiveListings(item.item.catalogId, worldName)
        } else {
            listingPresenter?.loadActiveListings(item.item.catalogId, worldName)
        }
    }

    /**
     * 刷新リクエスト時
     */
    override fun onRefreshRequested() {
        // Only a catalog entry can be reloaded this way; an inventory entry returns with no
        // request. The key must be non-null, because the !! below throws otherwise.
        val catalogItem = ownerArgs ?: return
        val ownerId = catalogItem.entry.key

        if (!busyFlag) {
            listingPresenter?.reloadFilteredListings(ownerId!!, worldName)
        } else {
            listingPresenter?.reloadListings(ownerId!!, worldName)
        }
    }

    override fun getWatchPrice(): FavoriteMarketItem? = marketFilter

    // The listing filters follow the item's favourite entry.
    override fun isFavorite(): Boolean = marketFilter != null

    /**
     * True only when a favourite exists and its hq field is exactly 1.
     */
    override fun isHqOnly(): Boolean = marketFilter?.hq == 1

    override fun isFilterActive(): Boolean = hasPendingFavorite

    override fun refreshFilterUi() {
        (pages[0] as MarketListingFragment?)?.updateFavoriteView()
    }

    override fun isCrossWorld(): Boolean = crossWorld

    override fun isListingsLoading(): Boolean = listingsLoading

    override fun isHistoryReady(): Boolean = historyReady

    /**
     * Cleared again when setSellerListings receives history listings.
     */
    override fun markHistoryRequested() {
        historyRequested = true
    }

    override fun isHistoryRequested(): Boolean = historyRequested

    override fun getFavoriteListings(): List<ItemDetail.ItemEntry> = sellerListings

    override fun getListings(): List<ItemDetail.ItemEntry> = historyListings

    // ---------- 購入フロー ----------

    /**
     * リスティング項目クリック時
     */
    override fun onItemClick(listing: ItemDetail.ItemEntry) {
        // In read-only mode the click is ignored, and the listing is not even stored.
        if (isReadOnly) return

        selectedListing = listing

        if (!purchaseLocked) {
            openPurchaseConfirm()
        } else {
            // The purchase is remembered so that onPurchaseResult can open the confirm screen once
            // the lock clears.
            pendingPurchase = true
            showReadOnlyDialog()
        }
    }

    /**
     * 購入確認画面を開く
     */
    fun openPurchaseConfirm() {
        val intent = Intent(this, MarketPurchaseConfirmActivity::class.java)
        intent.putExtra("LISTING", selectedListing)

        // An HQ listing (hq == 1) gets the main icon and any other listing gets the fallback icon.
        val iconResource = if (selectedListing?.hq == 1) {
            itemIcon
        } else {
            itemIconFallback
        }

        intent.putExtra("ICON", iconResource)
        intent.putExtra(ResourceKeys.KEY_ITEM_NAME, itemName)
        intent.putExtra("GIL_AMOUNT", gilAmount)
        intent.putExtra("ITEMS_COUNT", itemsCount)
        intent.putExtra(ResourceKeys.KEY_CROSS_WORLD, crossWorld)

        // When the launcher is null, nothing is launched, but the transition below is still
        // applied.
        activityResultLauncher?.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * ギル・所持数の更新時
     */
    override fun onPurchaseResult(remainingGil: Int, updatedCount: Int) {
        // isLoading is raised before the checks. When the screen is paused or hasError is set, the
        // method returns and leaves isLoading true.
        isLoading = true

        if (isPaused) return
        if (hasError) return

        // Clearing the lock here is what lets the pending purchase below go through.
        purchaseLocked = false
        isLoading = false
        hasError = false
        isReconnecting = false

        updateGilDisplay(remainingGil, updatedCount)

        // This reopens the purchase for a listing that was clicked while the screen was locked.
        if (pendingPurchase) {
            openPurchaseConfirm()
        }

        // loading is cleared before refresh, and the dialog is dismissed before storage reloads.
        searchPresenter?.let { presenter ->
            presenter.loading = false
            presenter.refreshIfNeeded()
            presenter.view.dismissLoading()
            presenter.loadData()
        }

        // Cleared after the confirm screen opens, so a later result does not open it a second
        // time.
        pendingPurchase = false
    }

    // ---------- ダイアログ ----------

    override fun showExhibitWarning() {
        // Cleared before the fragment check, so the loading state ends even when the market page
        // is missing.
        listingsLoading = false

        val marketPage = pages[0] as MarketListingFragment? ?: return
        marketPage.setFilterVisibility(View.GONE)
        marketPage.setLoadingVisible(false)
        val listener = ViewClickDispatcher(marketPage, 27)

        if (marketPage.warning != null) {
            val warningText = GameDataCache.instance.findLinkedItem("Market_ExhibitList_Ng")
            if (warningText != null) {
                marketPage.warning?.showWarning(warningText, emptyMap(), listener)
                marketPage.warning?.visibility = View.VISIBLE
            }
        }

        if (marketPage.adapter != null) {
            // Empties the listing adapter and hides the favourite areas, so only the warning
            // remains visible.
            marketPage.adapter?.setItems(ArrayList<Any>())
        }
        marketPage.favoriteFrame?.visibility = View.GONE

        if (marketPage.favoriteLayout != null) {
            marketPage.favoriteLayout?.visibility = View.GONE
        }

        if (marketPage.favoriteNoneLayout != null) {
            marketPage.favoriteNoneLayout?.visibility = View.GONE
        }
    }

    /**
     * ログインしなおし確認ダイアログ表示
     */
    override fun showLoginConfirmDialog() {
        val cache = GameDataCache.instance
        val hint = cache.findDialogByName("Game_LoginKick_Confirm")
        // 表示用ダイアログ生成
        val dialog = MessageDialog(this, hint, null)
        // The previous dialog is not dismissed before this reference is overwritten.
        activeDialog = dialog

        // ビュー生成
        val dialogView = LayoutInflater.from(this)
            .inflate(R.layout.dialog212, dialog.topContainer, false) as RelativeLayout

        // 画像設定
        val imageView = dialogView.findViewById<ImageView>(R.id.img_character)
        val characterName = SightApplication.instance.getMyCharacter().characterName

        // The game-specific face URL template is tried first, and the general one is used when it
        // is empty.
        var faceBaseUrl = cache.getGameStringByKey("IMG_CHARACTER_FACE")
        if (faceBaseUrl.isEmpty()) {
            faceBaseUrl = cache.getStringByKey("IMG_CHARACTER_FACE")
        }
        // The template is filled with the character name and the time the character image was last
        // updated.
        val characterImage = ResourceHelper.resolveString(this, faceBaseUrl,
            listOf(characterName, SettingUtil.getCharacterImageUpdatedTime().toString()))

        // 顔画像を読み込み、失敗時はプレースホルダーを表示
        val placeholderId: Int? = R.drawable.ic_face_none
        val placeholderRes = placeholderId ?: R.drawable.common_null
        try {
            val request = Picasso.get().load(characterImage)
            // With these policies Picasso neither reads this image from its memory cache nor
            // stores it there.
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            request.placeholder(placeholderRes)
            request.into(imageView, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null),
                LoadImageWithFallback(characterImage, placeholderRes, imageView, null)))
        } catch (e: Exception) {
            if (imageView != null) {
                HashUtils.setFallbackImage(imageView, placeholderRes)
            }
        }

        // ダイアログ設定
        activeDialog?.onConfirmListener = MarketClickListener(this, 0)
        activeDialog?.addToTopContainer(dialogView)
        activeDialog?.show()
    }

    override fun showLoginKickDialog(isKick: Boolean) {
        // Sets the reconnect state and clears hasError before the dialog is chosen.
        isReconnecting = isKick
        hasError = false

        val cache = GameDataCache.instance
        // For example, isKick true with isLoading false picks the _Backend text. Every other
        // combination picks the plain loading text.
        val hintKey = if (isKick && !isLoading) "Game_LoginKick_Loading_Backend" else "Game_LoginKick_Loading"

        val hint = cache.findDialogByName(hintKey)
        val dialog = MessageDialog(this, hint, null)
        activeDialog = dialog

        // ダイアログビューをインフレート
        val dialogView = layoutInflater.inflate(
            R.layout.dialog211,
            dialog.topContainer, false) as LinearLayout

        val imageView = dialogView.findViewById<ImageView>(R.id.img_character)
        val characterName = (applicationContext as SightApplication).getMyCharacter().characterName

        var faceBaseUrl = cache.getGameStringByKey("IMG_CHARACTER_FACE")
        if (faceBaseUrl.isEmpty()) {
            faceBaseUrl = cache.getStringByKey("IMG_CHARACTER_FACE")
        }
        val characterImage = ResourceHelper.resolveString(this, faceBaseUrl,
            listOf(characterName, SettingUtil.getCharacterImageUpdatedTime().toString()))

        // 顔画像を読み込み、失敗時はプレースホルダーを表示
        val placeholderId: Int? = R.drawable.ic_face_none
        val placeholderRes = placeholderId ?: R.drawable.common_null
        try {
            val request = Picasso.get().load(characterImage)
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
            request.placeholder(placeholderRes)
            request.into(imageView, ImageUtil.Companion.LoadResultHandler(SuccessCallbackHolder(null),
                LoadImageWithFallback(characterImage, placeholderRes, imageView, null)))
        } catch (e: Exception) {
            if (imageView != null) {
                HashUtils.setFallbackImage(imageView, placeholderRes)
            }
        }

        // Only a kick dialog gets a confirm listener here.
        if (isKick) {
            activeDialog?.onConfirmListener = MarketClickListener(this, 1)
        }

        activeDialog?.addToTopContainer(dialogView)
        activeDialog?.show()
    }

    fun handleLoginKick() {
        // Only one run is allowed until onError or dismissDialog clears isPendingReload.
        if (isPendingReload) return

        // When reconnecting with an error and not loading, the kick dialog is shown again and the
        // flags are kept.
        if (isReconnecting && hasError && !isLoading) {
            isPendingReload = true
            showLoginKickDialog(isReconnecting)
            return
        }

        // Otherwise all flags are reset, a non-kick dialog is shown and the listing requests are
        // cancelled.
        isLoading = false
        hasError = false
        isReconnecting = false
        isPendingReload = true
        showLoginKickDialog(false)
        listingPresenter?.cancelRequests()
    }

    override fun onError(e: Throwable, response: ScheduleCallback?) {
        // The error dialog appears only when hasError is false. All four flags are cleared in
        // either case.
        if (!hasError) {
            activeDialog?.dismiss()
            showErrorDialog(e, response)
        }
        isLoading = false
        hasError = false
        isReconnecting = false
        isPendingReload = false
    }

    override fun dismissDialog() {
        // Unlike resetFlags, this also clears isPendingReload, which unblocks handleLoginKick.
        isLoading = false
        hasError = false
        isReconnecting = false
        isPendingReload = false
        activeDialog?.dismiss()
    }

    override fun resetFlags() {
        // Leaves isPendingReload as it is.
        isLoading = false
        hasError = false
        isReconnecting = false
    }

    fun showReadOnlyDialog() {
        // ダイアログ表示中は何もしない
        val dialog = activeDialog
        // Returns without doing anything while another dialog is showing, so dialogs never stack
        // here.
        if (dialog != null && dialog.isShowing()) return

        val hint = GameDataCache.instance.findDialogByName("Market_Buy_Ng_ReadOnly")
        activeDialog = MessageDialog(this, hint, null)
        activeDialog?.onConfirmListener = MarketRetryClickListener(this, 1)
        activeDialog?.show()
    }

    override fun onContentReady() {
        // finish sets the result extras before the slide-down transition runs.
        finish()
        overrideTransition(R.anim.hold, R.anim.slide_to_bottom)
    }

    // ---------- タブ ----------

    override fun isEnabled(): Boolean = marketFilter != null

    override fun showError(e: Exception, retry: ScheduleCallback) {
        // All three error overloads route to showErrorDialog with the retry callback.
        showErrorDialog(e, retry)
    }

    override fun showError(error: Throwable, retry: ScheduleCallback) {
        showErrorDialog(error, retry)
    }

    override fun showErrorWithAction(exception: Exception, action: ScheduleCallback) {
        showErrorDialog(exception, action)
    }

    override fun showLoading() {
        // The loading calls all go through handleResultOnUi with -1 as the first argument and
        // differ only in the visible flag.
        handleResultOnUi(-1, true)
    }

    override fun setLoading(loading: Boolean) {
        handleResultOnUi(-1, loading)
    }

    override fun dismissLoading() {
        handleResultOnUi(-1, false)
    }

    override fun clearStorageList() {
        (pages[2] as MarketPossessionFragment?)?.adapter?.setItems(ArrayList<BagContents.StorageBox>())
    }

    override fun resetView() {
        // Delegates to onRefreshRequested, so only a catalog entry is reloaded.
        onRefreshRequested()
    }

    override fun showPlayingGameError() {
        showLoginConfirmDialog()
    }

    override fun setViewState(fragmentIndex: Int) {
        // Index 0 clears the listing tab and index 1 the history tab, and both show the same
        // invalid-item warning. Any other index does nothing.
        val cache = GameDataCache.instance

        if (fragmentIndex == 0) {
            val page = pages[0] as MarketListingFragment? ?: return
            // Hides loading, empties the list and hides the favourite and filter areas before the
            // warning is shown.
            page.setLoadingVisible(false)
            page.adapter?.setItems(ArrayList<Any>())
            page.favoriteLayout?.visibility = View.GONE
            page.favoriteNoneLayout?.visibility = View.GONE
            page.setFilterVisibility(View.GONE)

            // 無効なアイテムの警告を表示
            if (page.warning == null) return
            val text = cache.findLinkedItem("Market_ExhibitList_Ng_Invalid") ?: return
            page.warning?.showWarning(text, emptyMap(), null)
            page.warning?.visibility = View.VISIBLE
            return
        }

        if (fragmentIndex == 1) {
            val page = pages[1] as MarketHistoryFragment? ?: return
            // The history tab only hides its loading indicator here; its list is left as it is.
            page.setLoadingVisible(false)

            if (page.warning == null) return
            val text = cache.findLinkedItem("Market_ExhibitList_Ng_Invalid") ?: return
            page.warning?.showWarning(text, emptyMap(), null)
            page.warning?.visibility = View.VISIBLE
        }
    }

    // ---------- キャラクター選択 ----------

    override fun onItemSelected(characterId: String) {
        // While hasError is set, a selection is ignored.
        if (hasError) return

        // A character other than the player's own is treated as a retainer. When unlocked, the
        // presenter handles it; when locked, a confirm dialog is shown unless another dialog is
        // already showing.
        if (characterId != myCharacterId) {
            if (!purchaseLocked) {
                searchPresenter?.showMessage(characterId)
                return
            }

            // Cleared so that a later onPurchaseResult does not reopen a purchase confirm.
            pendingPurchase = false

            // ダイアログ状態チェック
            if (activeDialog?.isShowing() == true) return

            val retainer = RetainerDao.findEnabledRetainer(characterId)
            val hint = GameDataCache.instance.findDialogByName("Item_Search_Confirm_Retainer")

            // プレースホルダー生成
            val placeholders = HashMap<String, List<String>>()
            // When no enabled retainer is found for the id, the name in the message is empty.
            placeholders["MessageMain"] = listOf(retainer?.retainerName ?: "")

            // 表示用ダイアログ生成
            activeDialog = MessageDialog(this, hint, placeholders)
            activeDialog?.onConfirmListener = MarketRetryClickListener(this, 0)
            activeDialog?.show()
            return
        }

        // For the player's own character, an unlocked screen fetches the bag data, and a locked
        // one shows the read-only dialog.
        if (!purchaseLocked) {
            searchPresenter?.fetchBagData()
            return
        }

        pendingPurchase = false
        showReadOnlyDialog()
    }

    companion object {
        @JvmField
        val DEFAULT_ZERO = 0
    }
}
