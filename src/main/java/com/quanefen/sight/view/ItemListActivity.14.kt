package com.quanefen.sight.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListClickListener
import app.listeners.ItemListClickListener2
import app.listeners.ItemListTabView
import app.listeners.PageChangeListener
import app.listeners.SearchQueryListener
import app.listeners.StorageMoveClickListener
import unnamed.DispatchRunnable
import app.dispatch4.CallbackDispatcher
import app.query.ActionDispatcher
import app.market.RetainerItemController
import app.media.PlaybackQueue
import app.model.CharacterProfile
import records.CharacterRecord
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui2.TabPagerAdapter
import app.database.StorageRepository
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ResourceUtil
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.ui.view.ItemListView

/**
 * Item list screen with three pages (bag, armory chest, currency). It receives item, selection,
 * inventory and transfer callbacks from its fragments and adapters.
 */
class ItemListActivity() : ItemListTabView(), ItemListView, ItemListFragment.Callback, ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener, InventoryListAdapter2.InventoryListener, CurrencyTransferFragment.TransferListener {
    var countListener: InventorySelectionDialog? = null
    lateinit var myCharacter: CharacterProfile.CharacterSummary
    var characterId: String = ""
    var chocoboOwned: Boolean = false
    var chocoboBagOwned: Boolean = false
    var adapter: RetainerItemController? = null
    var entries = ArrayList<Any>()
    val selectedItems = ArrayList<Any>()
    var countContainer: LinearLayout? = null
    var countText: TextView? = null
    var container: RelativeLayout? = null
    var commandButton: CommandButton? = null
    var mergeButton: CommandButton? = null
    var moveButton: CommandButton? = null
    var isMerging: Boolean = false
    var announceLayout: FrameLayout? = null
    var announce101Panel: Announce101? = null
    var announce102Panel: Announce102? = null
    var announce103Panel: Announce103? = null
    var announce104Panel: Announce104? = null
    var announce106Panel: Announce106? = null
    var bagCapacity: Int = 0
    var itemLoader: DispatchRunnable? = null
    var adapter2: ItemListFragment? = null
    var equipmentView: ArmoryChestFragment? = null
    var detailView: CurrencyTransferFragment? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var appIcon: QUANEFENAppIcon? = null

    companion object {
        private const val DELAY_LOADING_ITEMS = 10L
        private const val TAB_CHOCOBO = 0
        private const val TAB_ARMORY = 1
        private const val TAB_MONETARY = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // super.onCreate may already have finished the activity; returning here skips building the
        // layout and listeners for a screen that will not be shown.
        if (isFinishing)
            return
        val currentId: String = SightApplication.instance.getMyCharacterId()
        val retainerData: CharacterRecord? = StorageRepository.getCharacter(currentId)
        // With no stored record for the current character, chocobo ownership defaults to false.
        chocoboOwned = retainerData?.chocoboOwned ?: false
        // A missing "WKT" extra means not merging.
        isMerging = intent.getBooleanExtra("WKT", false)
        myCharacter = (this.applicationContext as SightApplication).getMyCharacter()
        characterId = (this.applicationContext as SightApplication).getMyCharacterId()
        chocoboBagOwned = (this.applicationContext as SightApplication).isPremium()
        bagCapacity = GameDataCache.instance.getGameIdByName("STORAGE_MAX_CHARACTER")
        setContentView(R.layout.activity_item_list)
        countListener = InventorySelectionDialog(this, this, entries)

        val headerView: LinearLayout? = findViewById<View>(R.id.header) as LinearLayout?
        countContainer = headerView
        headerView?.setOnClickListener(StorageMoveClickListener(this, 0))
        itemDetails = findViewById<View>(R.id.simple_item_details) as SimpleItemDetails?

        val footer: View? = findViewById<View>(R.id.footer_item_list)
        contentView2 = footer
        countText = footer?.findViewById<TextView>(R.id.txt_select_count)
        container = contentView2?.findViewById<RelativeLayout>(R.id.view_destination)
        container?.setOnClickListener(ItemListClickListener(this, 2))
        mergeButton = contentView2?.findViewById<CommandButton>(R.id.btn_process)
        mergeButton?.setListener(StorageMoveClickListener(this, 1))
        moveButton = contentView2?.findViewById<CommandButton>(R.id.btn_secondary)
        moveButton?.setListener(StorageMoveClickListener(this, 2))
        commandButton = contentView2?.findViewById<CommandButton>(R.id.btn_move_all)
        commandButton?.setListener(ItemListClickListener2(this, 2))
        announceLayout = findViewById<View>(R.id.view_announce) as FrameLayout?
        announce101Panel = findViewById<View>(R.id.announce101) as Announce101?
        announce102Panel = findViewById<View>(R.id.announce102) as Announce102?
        announce103Panel = findViewById<View>(R.id.announce103) as Announce103?
        announce104Panel = findViewById<View>(R.id.announce104) as Announce104?
        announce106Panel = findViewById<View>(R.id.announce106) as Announce106?

        pager = findViewById<View>(R.id.view_pager) as ViewPager2?
        val tabMenu = TabPagerAdapter(this)
        // With three pages, a limit of 2 keeps every page's fragment alive whichever tab is
        // showing, so switching tabs does not recreate them.
        pager?.offscreenPageLimit = 2
        // Swiping is off, so pages change only through the tabs or in code.
        pager?.isUserInputEnabled = false
        adapter2 = ItemListFragment.Factory.create(0, this, this, this, selectedItems)
        val chestFragment = ArmoryChestFragment()
        chestFragment.mode = 0
        chestFragment.itemListener = this
        chestFragment.items = selectedItems
        equipmentView = chestFragment
        val transferFragment = CurrencyTransferFragment()
        transferFragment.listener = this
        transferFragment.listing = myCharacter
        detailView = transferFragment
        // Pages are added in TAB_CHOCOBO, TAB_ARMORY, TAB_MONETARY order, the same order as the
        // tab icons in tabTextIndexes (bag, ac, currency); reordering one without the other
        // mislabels the tabs.
        tabMenu.addFragment(adapter2!!, TAB_CHOCOBO.toString())
        tabMenu.addFragment(equipmentView!!, TAB_ARMORY.toString())
        tabMenu.addFragment(detailView!!, TAB_MONETARY.toString())
        // The adapter must be set before TabLayoutMediator.attach(), which throws
        // IllegalStateException when the ViewPager2 has no adapter.
        pager?.adapter = tabMenu

        val vp: ViewPager2? = pager
        val tabs: TabLayout? = findViewById<View>(R.id.tab_layout) as TabLayout?
        tabLayout = tabs
        // Without a tab layout, or without a pager, no mediator is attached and no page-change
        // callback is registered.
        if (null != tabs) {
            tabs.setBackgroundColor(ResourceUtil.getColor(this, "ItemListTabBgBaseColor"))
            tabLayout?.setSelectedTabIndicator(0)
            if (null != vp) {
                val tabTextIndexes = arrayOf<ItemListTabView.TabIndex>(ItemListTabView.TabIndex(R.string.ICON_item_storage_bag), ItemListTabView.TabIndex(R.string.ICON_item_storage_ac), ItemListTabView.TabIndex(R.string.ICON_item_storage_currency))
                val stringIndexes = tabTextIndexes.asList()
                val mediator = TabLayoutMediator(tabLayout!!, vp, ActionDispatcher(4, this, stringIndexes))
                mediator.attach()
                // Tabs exist only after attach() has populated them from the pager, so selection
                // must follow it.
                selectTab(selectedTab)
                vp.registerOnPageChangeCallback(PageChangeListener(this))
            }
        }
        // All tabs start disabled, whether or not the tab layout was found.
        setAllTabsEnabled(false)

        val filter = SearchQueryListener(this)
        val searchText = getString(R.string.item_search_form_guide)
        queryTextListener = filter
        searchHint = searchText
        hasSearch = true
        setTitleRes(R.string.i001_title)
        searchAllowed = false
        appIcon = layoutInflater.inflate(R.layout.actionbar_menu_icon, actionBarLayout, false) as? QUANEFENAppIcon
        appIcon?.setText(R.string.ICON_app_buyback)
        appIcon?.setOnClickListener(ItemListClickListener(this, 0))
        appIcon?.isEnabled = false
        setCustomActionView(appIcon)
        // The code 10 goes to CallbackDispatcher, the same mechanism that drives the loader in
        // onResume with 11.
        registerResultCallback(CallbackDispatcher(this, 10))
        val queue = PlaybackQueue()
        playbackQueue = queue
        val controller = RetainerItemController(this, queue)
        adapter = controller
        controller.refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != countListener) {
            // Dismiss the selection dialog so it does not outlive the destroyed activity.
            countListener!!.dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val loader = DispatchRunnable(this, 11)
        itemLoader = loader
        mainHandler.removeCallbacks(loader)
        // The loader is posted to the main looper with a 10 ms delay, so it runs after onResume
        // has returned rather than inside it.
        mainHandler.postDelayed(loader, DELAY_LOADING_ITEMS)
        if (null != itemLoader) {
            mainHandler.postDelayed(itemLoader!!, DELAY_LOADING_ITEMS)
        }
    }

}
