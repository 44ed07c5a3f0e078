/*
 * Shows a character's buyback list in a vertical RecyclerView, where selecting a row reveals a
 * detail header, a footer and a buy-back button. onCreate binds the views, fills the guide text
 * from cached storage limits and queues a currency query through RecycleItemHandler. The
 * RecycleBoxView callbacks onItemsLoaded, onContentReady and onPurchaseError then update the
 * screen. Selection lives both in selectedItem and in the adapter's selected position, and every
 * reset path clears both together. finish packs itemIds and the purchase fields into the result
 * for the caller.
 */
package com.quanefen.sight.view

import app.ui.adapter.RecycleBoxAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sight.callback.ResultDispatcher
import app.util.StringUtils
import com.quanefen.sight.common.ui.app.Announce121
import com.quanefen.sight.common.ui.app.Announce122
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.RoundedCornersRelativeLayout
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import app.database.TaggedCallback
import app.dispatch4.CallbackDispatcher
import app.image.AnimationUtils2
import app.image.ImageUtil
import app.image.ScheduleCallback
import app.listeners.MiscUtils
import app.listeners.RecycleBoxAnimationListener
import app.market.CurrencyQueryCallback
import app.market.RecycleItemHandler
import app.media.PlaybackQueue
import app.ui2.ItemPopupMenu
import app.model.InventoryModels
import app.chat.serial.CoroutineTask
import activity.tracker.GameDataCache
import app.ui.view.RecycleBoxView
import unnamed.ViewClickDispatcher
import util001.framework.init.ResourceKeys

class RecycleBoxActivity : SightBaseActivity(), RecycleBoxView, RecycleBoxAdapter.ItemClickListener {
    var buybackButton: CommandButton? = null
    var footerView: LinearLayout? = null
    var itemDetails: SimpleItemDetails? = null
    var adapter: RecycleBoxAdapter? = null
    var announce121: Announce121? = null
    var announce122: Announce122? = null
    var announceView3: LinearLayout? = null
    /**
     * Read from the game data cache near the end of onCreate and used as the maximum in the
     * "count/max" text that onItemsLoaded writes, so it stays 0 until onCreate reaches that point.
     */
    var maxCharacterStorage = 0

    /**
     * Null means no row is selected; onItemClicked compares item ids against this entry to decide
     * whether a tap selects or deselects.
     */
    var selectedItem: InventoryModels.ItemEntry? = null
    var recyclerView: RecyclerView? = null
    /**
     * Replaced in onCreate with a map holding the buyback limit under "MessageSub", which is
     * passed to the empty-list warning.
     */
    var messageArgs: HashMap<String, List<String>> = LinkedHashMap()

    /**
     * Gets the item id of each non-null entry passed to onItemsLoaded, duplicates included; finish
     * returns them as an array under "ITEM_IDS".
     */
    val itemIds = ArrayList<String>()
    var purchase: Boolean = false

    var purchaseItem: InventoryModels.ItemEntry? = null

    var presenter: RecycleItemHandler? = null

    /**
     * Only three server error codes get the inline announce naming the bag. Any other throwable,
     * or an ApiException with no error, goes to the generic error dialog.
     */
    override fun onPurchaseError(t: Throwable, callback: ScheduleCallback?) {
        if (t !is ApiException) {
           showErrorDialog(t, callback)
            return
        }
        val e = (t as ApiException).error
        if (e == null) {
            showErrorDialog(t, callback)
            return
        }
        when (e.name) {
            "SERVER_ERROR_ITEM_STORAGE_MAX", "SERVER_ERROR_ITEM_GIL_SHORT", "SERVER_ERROR_ITEM_RARE_DUPLICATE" -> {
                announce121?.visibility = View.GONE
                announce122?.visibility = View.GONE
                // The announce text is picked by the error's id, with the bag storage name as its
                // argument; the two item announces are hidden first so only this message shows.
                showAnnounceById(e.id, StringUtils.wrapText(getString(R.string.storage_name_bag)))
                announceView!!.visibility = View.VISIBLE
                AnimationUtils2.show(this, announceView3, 0)
            }

            else -> showErrorDialog(t, callback)
        }
    }

    /**
     * Returns the screen to the unselected state: no selected entry, no adapter selection (-1),
     * detail header and footer slid out, nav buttons hidden and the default title.
     */
    override fun onContentReady() {
        this.selectedItem = null
        adapter?.updateSelection(-1, true)
        AnimationUtils2.slideOut(this, itemDetails, R.anim.header_to_top, null)
        setNavButtonsVisible(false)
        setTitleRes(R.string.i200_title)
        AnimationUtils2.slideOut(this, footerView, R.anim.footer_to_bottom, null)
    }

    override fun onItemsLoaded(items: List<InventoryModels.ItemEntry>, entry: InventoryModels.ItemEntry?, gil: Int, count: Int) {
        // Runs once, after the first layout pass following setItems, so showContent sees the new
        // rows; it removes itself so later layouts do not call showContent again.
        recyclerView?.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                showContent()
                recyclerView?.removeOnLayoutChangeListener(this)
            }
        })

        // Selection is cleared before the items are replaced so an old index cannot highlight a
        // row in the new list.
        adapter?.selectedPosition = -1
        adapter?.setItems(items)

        footerView?.findViewById<TextView>(R.id.txt_gil)?.text = NumberUtil.formatInt(gil)
        // For example, a count of 37 and maxCharacterStorage of 140 give "37", the separator, then
        // "140"; the same text goes to the footer and the header.
        val countText = "$count${ResourceKeys.SEPARATOR}$maxCharacterStorage"
        footerView?.findViewById<TextView>(R.id.txt_count)?.text = countText
        findViewById<TextView>(R.id.header_count).text = countText

        // A null entry only dismisses the blocking dialog; otherwise the entry's id is recorded,
        // its announce is shown and the selection UI is torn down.
        if (entry == null) {
            dismissBlockingDialog()
        } else {
            itemIds.add(entry.item.itemId)
            // itemType 1 uses announce121 and every other type uses announce122; exactly one of
            // the two ends up visible.
            if (entry.item.itemType == 1) {
                announce121?.setup(entry)
                announce121?.visibility = View.VISIBLE
                announce122?.visibility = View.GONE
            } else {
                announce122?.setup(entry)
                announce121?.visibility = View.GONE
                announce122?.visibility = View.VISIBLE
            }

            announceView!!.visibility = View.GONE
            this.selectedItem = null
            AnimationUtils2.slideOut(this, itemDetails, R.anim.header_to_top, null)
            setNavButtonsVisible(false)
            setTitleRes(R.string.i200_title)
            // A visible footer is slid away first; the listener continues from there
            if (footerView?.visibility == View.VISIBLE) {
                AnimationUtils2.slideOut(this, footerView, R.anim.slide_to_bottom, RecycleBoxAnimationListener(this))
            } else {
                dismissBlockingDialog()
                AnimationUtils2.show(this, announceView3, 0)
            }
        }
        // An empty list shows the "Item_Buyback_Blank" warning filled with the buyback limit from
        // messageArgs.
        if (items.isNotEmpty()) {
            hideWarning()
        } else {
            showWarningWithDetails("Item_Buyback_Blank", messageArgs, null)
        }
    }

    override fun finish() {
        // Runs on every finish, including back navigation, so the caller always gets RESULT_OK
        // with the ids, the purchase flag and purchaseItem, which may be null.
        val intent = MiscUtils.intentWithExtra(ResourceKeys.INTENT_KEY, "RecycleBoxActivity")
        intent.putExtra("ITEM_IDS", itemIds.toTypedArray())
        intent.putExtra("PURCHASE", purchase)
        intent.putExtra("PURCHASE_ITEM", purchaseItem)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    override fun onItemClicked(itemEntry: InventoryModels.ItemEntry, position: Int) {
        // Tapping the selected item again clears the selection
        this.selectedItem = if (this.selectedItem != null && this.selectedItem?.item?.itemId == itemEntry.item.itemId) {
            null
        } else {
            itemEntry
        }
        adapter?.updateSelection(position, true)
        if (this.selectedItem == null) {
            setNavButtonsVisible(false)
            AnimationUtils2.slideOut(this, footerView, R.anim.footer_to_bottom, null)
            setTitleRes(R.string.i200_title)
            AnimationUtils2.slideOut(this, itemDetails, R.anim.header_to_top, null)
        } else {
            // itemType 1 labels the button as buy back; every other type gets the plain back
            // label.
            buybackButton?.setCommandText(if (itemEntry.item.itemType == 1) R.string.i200_button_buy_back else R.string.i200_button_back)
            setNavButtonsVisible(true)
            AnimationUtils2.slideIn(this, footerView, R.anim.footer_from_bottom, null)
            setTitleRes(R.string.i001_title_item_selected)
            if (itemDetails == null) {
                AnimationUtils2.slideIn(this, itemDetails, R.anim.header_from_top, null)
            } else {
                itemDetails!!.setItemInfo(itemEntry, 0, false, null)
                AnimationUtils2.slideIn(this, itemDetails, R.anim.header_from_top, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base class has already begun finishing, setup stops here and no views, adapter or
        // handler are created.
        if (isFinishing) {
            return
        }
        setContentView(R.layout.activity_recycle_box)
        itemDetails = findViewById(R.id.simple_item_details)
        footerView = findViewById(R.id.footer_recycle_box)
        buybackButton = findViewById(R.id.btn_buyback)
        buybackButton?.setOnClickListener(ViewClickDispatcher(this, 29))
        val txtBuyback = findViewById<TextView>(R.id.txt_recycle_box_info)
        val dataCache = GameDataCache.instance
        // This one limit feeds both the guide text and the "MessageSub" argument of the empty-list
        // warning.
        val maxStorageBuyback = dataCache.getGameIdByName("STORAGE_MAX_BUYBACK")
        val loadString = ResourceUtil.resolveString(this, "i200_guide_text", StringUtils.wrapText(maxStorageBuyback.toString()))
        txtBuyback.text = loadString
        ImageUtil.tintBackground(this, txtBuyback, ResourceUtil.getAttrResourceId(this, "ItemListTabBgNormalColor"))

        messageArgs = HashMap()
        messageArgs.put("MessageSub", StringUtils.wrapText(maxStorageBuyback.toString()))

        recyclerView = findViewById(R.id.recycler_recycle_box)
        recyclerView?.let { MiscUtils.setLinearLayoutManager(RecyclerView.VERTICAL, it) }
        adapter = RecycleBoxAdapter(this, this)
        recyclerView?.adapter = adapter
        announceView3 = findViewById(R.id.view_announce)
        announceView = findViewById(R.id.announce)
        announce121 = findViewById(R.id.announce121)
        announce122 = findViewById(R.id.announce122)
        ImageUtil.tintBackground(this, findViewById<RoundedCornersRelativeLayout>(R.id.view_gil), ResourceUtil.getAttrResourceId(this, "ItemStatusBgDisableColor"))
        ImageUtil.tintBackground(this, findViewById<RoundedCornersRelativeLayout>(R.id.view_count), ResourceUtil.getAttrResourceId(this, "ItemStatusBgDisableColor"))
        // The INVENTORY extra is optional and only fills the header; its icon must be non-null or
        // the !! throws, and a null count leaves the count text empty.
        val inventoryItem = intent.getSerializableExtra("INVENTORY") as InventoryModels.InventoryItem?
        if (inventoryItem != null) {
            val header = this.findViewById<LinearLayout>(R.id.header)
            header.findViewById<QUANEFENAppIcon>(R.id.icon_inventory).setText(inventoryItem.icon!!)
            header.findViewById<TextView>(R.id.txt_inventory).text = inventoryItem.name
            header.findViewById<TextView>(R.id.header_count).text = if (inventoryItem.count != null) "${inventoryItem.count}${ResourceKeys.SEPARATOR}${inventoryItem.capacity}" else ""
        }

        setTitleRes(R.string.i200_title)
        maxCharacterStorage = dataCache.getGameIdByName("STORAGE_MAX_CHARACTER")

        registerResultCallback(ResultDispatcher(this, 14))

        val playbackQueue = PlaybackQueue()
        taskHolder = playbackQueue
        // The handler must exist before the query is queued, because the CurrencyQueryCallback is
        // built from the handler and its characterId.
        val recycleItemHandler = RecycleItemHandler(this, playbackQueue)
        presenter = recycleItemHandler
        val task = CoroutineTask(CurrencyQueryCallback(null, recycleItemHandler, recycleItemHandler.characterId))
        recycleItemHandler.dataSource.enqueue(task)
    }

    override fun onItemLongClicked(popupMenu: ItemPopupMenu, itemEntry: InventoryModels.ItemEntry, position: Int) {
        // A long press marks the row without animation and shows the popup with its purchase entry
        // made visible; menu taps go to a TaggedCallback that carries the pressed entry.
        adapter?.updateSelection(position, false)
        popupMenu!!.setOnDismissListener(CallbackDispatcher(this, 13))
        popupMenu.purchaseItem!!.isVisible = true
        popupMenu.setOnMenuItemClickListener(TaggedCallback(6, this, itemEntry))
        popupMenu.show()
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
