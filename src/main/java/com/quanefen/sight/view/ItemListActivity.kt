/*
 * Drives an item management screen for one signed-in character and the other owners listed with
 * it. It keeps storage rows in entries, the own character's items per storage key in
 * itemsByCategory, and other owners' items in characterItemLists. onCreate builds three ViewPager2
 * pages (bag, armory chest, currency) and a RetainerItemController. The controller then reports
 * back through the overridden callbacks: populateItems, loadItemList, both onItemsLoaded forms,
 * onItemsTransferred, onStorageUpdated and the currency callbacks. Each callback updates this
 * state, pushes lists into the page fragments and picks an announce panel. Item clicks fill
 * selectedItems and mergeCandidates, and updateCommandButtons reads both, together with
 * selectedSlot (the source) and chocoboBagItem (the destination), to enable the footer buttons.
 */
package com.quanefen.sight.view

import activity.tracker.GameDataCache
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.database.TaggedCallback
import app.dispatch4.CallbackDispatcher
import app.graphics.DrawableUtils
import app.home.ItemListViewModel
import app.image.AnimationUtils2
import app.image.ScheduleCallback
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListClickListener
import app.listeners.ItemListClickListener2
import app.listeners.ItemListTabView
import app.listeners.MultiActionClickListener2
import app.listeners.PageChangeListener
import app.listeners.SearchQueryListener
import app.listeners.StorageMoveClickListener
import app.market.CharacterItemsLoader
import app.market.NullableActionInvoker
import app.market.PurchaseRetryAction
import app.market.RetainerItemController
import app.media.PlaybackQueue
import app.memory.RetainerStorage
import app.model.CharacterProfile
import app.model.InventoryModels
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.provider.RetainerProvider
import app.query.ActionDispatcher
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.ItemListFragment
import app.ui.adapter.InventorySelectionAdapter
import app.ui.adapter.ItemGridAdapter
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import app.ui2.ItemPopupMenu
import app.ui2.MessageDialog
import app.ui2.TabPagerAdapter
import app.util.StringUtils
import collections.CollectionUtils2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.common.ui.app.SimpleItemDetails
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.common.util.NumberUtil
import com.quanefen.sight.common.util.ResourceUtil
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import androidx.core.content.ContextCompat
import announcement.Announcement
import app.image.resolveSlot
import java.util.ArrayList
import java.util.LinkedHashMap
import app.model4.Toggle
import unnamed.DispatchRunnable
import util001.framework.init.ResourceKeys

/**
 * Item list screen with three pages (bag, armory chest, currency). It keeps the inventory rows, the
 * items per category and the slot counts, and it reacts to the list, grid, selection, inventory and
 * transfer callbacks of its fragments and adapters.
 */
class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ItemGridAdapter.ItemListener, ItemSelectAdapter.ItemActionListener, InventorySelectionAdapter.InventoryListener,
    CurrencyTransferFragment.TransferListener {


    /**
     * Created at the end of onCreate and used for every load, move and fetch. Calls made through
     * it are skipped while it is null, and loadItemsForCategory and refreshInventory fall back to
     * empty lists then.
     */
    var adapter: RetainerItemController? = null
    /**
     * Page 0 fragment, built by the factory in onCreate with the same selectedItems instance this
     * class mutates. It receives bag, crystal and chocobo bag lists, plus the owner id and bag
     * type of the selected source.
     */
    var adapter2: ItemListFragment? = null
    /**
     * Page 1 fragment. It is given this activity as its item listener and the selectedItems list.
     * Its item list is the equipment list, concatenated with the armory chest list for the own
     * character.
     */
    var equipmentView: ArmoryChestFragment? = null
    /**
     * Page 2 fragment for gil transfers. It is given myCharacter as its listing, and the selected
     * source row as its base character, target entry and target character.
     */
    var detailView: CurrencyTransferFragment? = null
    /**
     * Header layout that shows the selected source slot's icon, name and count (filled by
     * bindInventory). Clicks on it go to StorageMoveClickListener with code 0.
     */
    var countContainer: LinearLayout? = null
    /**
     * Selection dialog, built in onCreate around the entries list. Its adapter's currentInventory
     * mirrors selectedSlot and its targetInventory mirrors chocoboBagItem, and its destination
     * views mirror the footer ones in bindDestination.
     */
    var countListener: InventorySelectionDialog? = null
    var appIcon: QUANEFENAppIcon? = null
    /**
     * Footer button 1 (btn_process). For a single selection updateCommandButtons turns it into
     * sell or dispose; for any other selection size it is disabled.
     */
    var mergeButton: CommandButton? = null
    /**
     * Footer button 2 (btn_secondary). On page 0 it merges or moves to the armory chest; on page 1
     * it moves to the bag.
     */
    var moveButton: CommandButton? = null
    /**
     * Footer button 3 (btn_move_all). It moves to the destination held in chocoboBagItem, and its
     * icon is chosen in bindDestination.
     */
    var commandButton: CommandButton? = null
    /**
     * Footer text that shows how many items are selected, followed by ResourceKeys.COUNT_SUFFIX.
     * restoreHeader resets it to ResourceKeys.COUNT_LABEL.
     */
    var countText: TextView? = null
    /**
     * Footer destination area, clicked through ItemListClickListener with code 2. onItemError
     * recolours its background for storage-full and duplicate errors.
     */
    var container: RelativeLayout? = null
    /**
     * Frame that hosts the announce panels. The success and error paths animate it in after hiding
     * the other notices.
     */
    var announceLayout: FrameLayout? = null
    /**
     * Panel shown when one item is transferred to a destination.
     */
    var announce101Panel: Announce101? = null
    /**
     * Panel shown when several items are transferred to a destination; it also lists their prices.
     */
    var announce102Panel: Announce102? = null
    /**
     * Panel shown when a single item leaves with no destination and has a non-zero sell price and
     * is not a collectable. It shows the gil total.
     */
    var announce103Panel: Announce103? = null
    /**
     * Panel shown when a single item leaves with no destination and has a zero sell price or is a
     * collectable. It carries a delete row.
     */
    var announce104Panel: Announce104? = null
    /**
     * Panel for merge results, filled in onStorageUpdated. hideNotices hides it without stopping
     * its animation.
     */
    var announce106Panel: Announce106? = null

    /**
     * Set in onCreate before any view work. Its contentId decides ownership in most methods, so
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var myCharacter: CharacterProfile.CharacterSummary
    /**
     * Id from the application, compared against incoming character ids in several callbacks. On a
     * match they use itemsByCategory; otherwise they use the characterItemLists entry for that id.
     */
    var characterId: String = ""
    /**
     * One row per storage per owner. loadItemList replaces the whole list and populateItems
     * appends to it. Lookups match characterId together with storageType, and the first match
     * wins.
     */
    var entries: ArrayList<InventoryItem> = ArrayList()
    /**
     * The own character's items keyed by storage type, such as "bag", "crystal", "equipment",
     * "armoryChest", "currency" and the two chocobo bag keys. populateItems replaces the whole
     * map.
     */
    var itemsByCategory: LinkedHashMap<String, MutableList<ItemEntry>> = LinkedHashMap()
    /**
     * Used-slot counts per storage, copied from populateItems. onItemsTransferred raises a count
     * when the destination list itself is not loaded.
     */
    var counts: LinkedHashMap<String, Int> = LinkedHashMap()

    /** Item lists of other characters, keyed by character id. An entry means that character's items are already loaded. */
    val characterItemLists: LinkedHashMap<String, MutableMap<String, MutableList<ItemEntry>>> = LinkedHashMap()

    /**
     * The current multi-selection (at most 10 through onItemClick). The same instance is handed to
     * the bag and armory fragments in onCreate, so clear() here also affects what they were given.
     */
    val selectedItems: ArrayList<ItemEntry> = ArrayList()
    /**
     * Holds zero or exactly two entries. setItemSelected fills it, and onStorageUpdated reads
     * indices 0 and 1 to find the merged stacks.
     */
    val mergeCandidates: ArrayList<ItemEntry> = ArrayList()
    /**
     * When 1, onItemsLoaded pushes the loaded character's lists into the pages. Any other value
     * makes it only rebind the destination.
     */
    var currentPage: Int = 1
    /**
     * Main-thread handler on which onResume posts the delayed item loader.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The source storage whose items are listed. selectCharacter and populateItems set it, and
     * updateCommandButtons disables every footer button while it is null.
     */
    var selectedSlot: InventoryItem? = null
    var selectedEntry: ItemEntry? = null
    /**
     * When true, the next equipment or armory chest load in onItemsLoaded(map) sends the selection
     * to the armory chest and then clears the flag.
     */
    var isRequesting = false
    /**
     * Read from the "WKT" intent extra. While true, updateCommandButtons refuses actions whose
     * source and destination owners differ.
     */
    var isMerging = false
    /**
     * Reported by isSelectionLocked. handleError and onStorageUpdated clear it.
     */
    var hasPendingChanges: Boolean = false
    var hasPendingLoad: Boolean = false
    var isFiltered: Boolean = false

    /**
     * A new DispatchRunnable with code 11 is created on every onResume.
     */
    var itemLoader: DispatchRunnable? = null

    /**
     * Queue created in onCreate and passed to the RetainerItemController.
     */
    var playbackQueue: PlaybackQueue? = null

    /**
     * Taken from the application's isPremium flag. It gates gil transfers, the merge screen,
     * chocobo bag access and the lock rules in updateCommandButtons.
     */
    var chocoboBagOwned: Boolean = false

    /**
     * Capacity of the own bag, read from game data as STORAGE_MAX_CHARACTER. It is the upper bound
     * for the move-to-bag button.
     */
    var bagCapacity: Int = 0

    /**
     * Enabled flag of the stored character toggle. In populateItems it decides between two chocobo
     * bag rows and a single placeholder row.
     */
    var chocoboOwned: Boolean = false

    /**
     * The destination row. populateItems sets it to the free chocobo bag row when one exists, and
     * onItemInfoClick changes it. While it is null, button 3 stays disabled.
     */
    var chocoboBagItem: InventoryItem? = null

    val viewModel: ItemListViewModel by viewModels()

    companion object {
        const val RESULT_ITEM_LIST = 0
        @JvmField
        val DEFAULT_MODE = 0
        // Delay in milliseconds before the loader posted in onResume runs.
        private const val DELAY_LOADING_ITEMS = 10L
        // Tab tags, passed as "0", "1" and "2" to addFragment in page order.
        private const val TAB_CHOCOBO = 0
        private const val TAB_ARMORY = 1
        private const val TAB_MONETARY = 2
        // Null and empty inputs add nothing, and the result is always a new list with list1's
        // entries first. For example, [a, b] and null give [a, b], and [a] and [c] give [a, c].
        fun concatLists(list1: List<ItemEntry>?, list2: List<ItemEntry>?): ArrayList<ItemEntry> {
            val result = ArrayList<ItemEntry>()
            if (list1 != null && list1.isNotEmpty()) {
                result.addAll(list1)
            }
            if (list2 != null && list2.isNotEmpty()) {
                result.addAll(list2)
            }
            return result
        }
    }

    /**
     * Both loading callbacks map onto the overlay from the base view; hideLoading always passes
     * false.
     */
    override fun setLoading(loading: Boolean) = setLoadingOverlayVisible(loading)

    override fun hideLoading() = setLoadingOverlayVisible(false)

    /**
     * Looks up a dialog by name in GameDataCache and shows it without substitutions.
     */
    override fun showMessage(key: String) {
        MessageDialog(this, GameDataCache.instance.findDialogByName(key), null).show()
    }

    /**
     * hasPendingChanges is cleared first so the selection unlocks on any failure. The two merge
     * errors become an inline announce built from the server error id. Every other error,
     * including an ApiException without error info, goes to the error dialog with the retry
     * action.
     */
    override fun handleError(error: Throwable, action: PurchaseRetryAction?) {
        hasPendingChanges = false
        if (error is ApiException) {
            val apiInfo = error.error
            if (apiInfo != null) {
                val isMoveTarget = apiInfo.name == "SERVER_ERROR_ITEM_MERGE_INVALID" ||
                        apiInfo.name == "SERVER_ERROR_ITEM_MERGE_STACKMAX"
                if (isMoveTarget) {
                    // Merge failures are shown as an announce instead of the error dialog
                    hideNotices()
                    announceView.visibility = View.VISIBLE
                    showAnnounceById(apiInfo.id, null)
                    AnimationUtils2.startAnimation(this@ItemListActivity, announceLayout, View.VISIBLE)
                    return
                }
            }
        }
        showErrorDialog(error, action)
    }

    /**
     * Returns true when any selected entry comes from the "equipment" storage.
     * updateCommandButtons uses this as the equipment lock.
     */
    fun hasEquipmentItems(): Boolean {
        if (selectedItems.isEmpty()) return false
        for (item in selectedItems) {
            if (item.item.storageType == "equipment") return true
        }
        return false
    }

    /**
     * Counts armory chest entries whose variant ids match those of the given entry.
     */
    fun countArmoryMatches(entry: ItemEntry): Int {
        // A missing or empty armory chest list yields 0, and entries without item data or equip slot are
        // skipped.
        val list = itemsByCategory["armoryChest"] ?: return 0
        if (list.isEmpty()) {
            return 0
        }
        var count = 0
        for (item in list) {
            item.config ?: continue
            val eq = item.itemDetails.equipInfo ?: continue
            // Both the equip block and the equip slot must match; an entry sharing only one of them is not
            // counted.
            val sameBase = (eq.block == entry.itemDetails.equipInfo?.block) &&
                    (eq.slot == entry.itemDetails.equipInfo?.slot)
            // Example: for an entry with block 3 and slot 5, chest items with (3,5), (3,6) and
            // (3,5) give a count of 2.
            if (sameBase) {
                count++
            }
        }
        return count
    }

    /**
     * A null owner gives "". "bag" names the own bag only when ownerId equals characterId and the
     * retainer bag otherwise. Both chocobo keys share one label, and any other key gives "".
     * onItemError passes the result as the announce argument.
     */
    fun getStorageLabel(ownerId: String?, key: String?): String {
        if (ownerId == null) return ""
        return when (key) {
            "armoryChest" -> getString(R.string.storage_name_armory)
            "bag" -> if (ownerId == characterId)
                getString(R.string.storage_name_bag)
            else
                getString(R.string.storage_name_retainer_bag)
            "chocoboBagFree", "chocoboBagPaid" -> getString(R.string.storage_name_chocobo_bag_all)
            else -> ""
        }
    }

    /**
     * Results are handled first, with -1 and true. Without a controller nothing is fetched.
     * Otherwise fetchVentureOptions is called with an invoker that reloads the storage rows
     * through loadItemList.
     */
    override fun onRetryClick() {
        handleResultOnUi(-1, true)
        adapter ?: return
        val actionWithdrawReloading = NullableActionInvoker { loadItemList() }
        RetainerProvider.getInstance().fetchVentureOptions(null, null, actionWithdrawReloading, false)
    }

    /**
     * Hides the transfer page's source, transfer and target views and its footer. It then binds
     * the fixed retainer gil-move announcement and animates the announcement view in.
     */
    override fun showGilMoveNotice() {
        val transferView = detailView ?: return
        transferView.view?.findViewById<View>(R.id.view_base_character)?.visibility = View.GONE
        transferView.view?.findViewById<View>(R.id.view_transfer)?.visibility = View.GONE
        transferView.view?.findViewById<View>(R.id.view_target_character)?.visibility = View.GONE
        transferView.footer?.visibility = View.GONE
        val message = GameDataCache.instance.findAnnouncementByName("Item_GilMove_Ng_Wkt_Retainer")
        transferView.currencyAnnounce!!.bindAnnouncement(message, null)
        AnimationUtils2.startAnimation(transferView.requireContext(), transferView.announcementView, View.VISIBLE)
    }

    /**
     * Stops the animations on announceView and panels 101 to 104 and hides them. Panel 106 is only
     * hidden. Callers then show a single announce of their own.
     */
    fun hideNotices() {
        AnimationUtils2.stopAnimation(announceView)
        announceView.visibility = View.GONE
        AnimationUtils2.stopAnimation(announce101Panel)
        announce101Panel?.visibility = View.GONE
        AnimationUtils2.stopAnimation(announce102Panel)
        announce102Panel?.visibility = View.GONE
        AnimationUtils2.stopAnimation(announce103Panel)
        announce103Panel?.visibility = View.GONE
        AnimationUtils2.stopAnimation(announce104Panel)
        announce104Panel?.visibility = View.GONE
        announce106Panel?.visibility = View.GONE
    }

    /**
     * category is matched against the row's characterId and storageKey against its storageType.
     * The first match is returned, or null when no row matches.
     */
    fun findItemEntry(category: String?, storageKey: String?): InventoryItem? {
        for (e in entries) {
            if (category == e.characterId && storageKey == e.storageType) {
                return e
            }
        }
        return null
    }


    /**
     * The own bag always qualifies. Any other bag qualifies only when chocoboBagOwned is set, and
     * both chocobo bags need chocoboBagOwned. Other types, or no selected slot, give false.
     * Example: a retainer "bag" with chocoboBagOwned false gives false.
     */
    fun isEntryEligible(): Boolean {
        val slot = selectedSlot ?: return false

        return when (slot.storageType) {
            "bag" -> {
                slot.characterId == myCharacter.contentId || chocoboBagOwned
            }

            "chocoboBagFree", "chocoboBagPaid" -> {
                chocoboBagOwned
            }

            else -> false
        }
    }

    /**
     * Moves every selected item from the selected source into the own armory chest. The source
     * owner type is "character" when the slot belongs to myCharacter and "retainer" otherwise.
     * Without a selected slot nothing is sent.
     */
    fun sendItemsToArmoryChest() {
        val itemIds = selectedItems.map { it.item.itemId }

        val slot = selectedSlot ?: return

        val fromOwnerType =
            if (slot.characterId == myCharacter.contentId) "character" else "retainer"


        val fromBagType = slot.storageType

        adapter?.moveItems(

            fromType = fromOwnerType,

            fromCid = slot.characterId!!,

            fromStorage = fromBagType,

            toType = "character",

            toCid = myCharacter.contentId,

            toStorage = "armoryChest",

            itemIds = itemIds

        )

    }

    /**
     * Applies a finished merge. Entries whose ids equal the two merge candidates are replaced by
     * single and multi, or dropped when those are null. The list is then stored back, the bag page
     * is rebuilt and panel 106 shows the result. mergeCandidates must still hold two entries,
     * because indices 0 and 1 are read for every item.
     */
    override fun onStorageUpdated(type: String, storage: String, cid: String, single: ItemEntry?, multi: ItemEntry?) {
        val isCharacter = (type == "character")
        val itemsMap: MutableMap<String, MutableList<ItemEntry>> = if (isCharacter) {
            itemsByCategory
        } else {
            characterItemLists[cid] ?: mutableMapOf()
        }

        val currentItems = itemsMap[storage] ?: mutableListOf()
        val newItems = ArrayList<ItemEntry>()

        // Entries matching the merge candidates are replaced by the merge results
        currentItems.forEach { item ->
            when (item.item.itemId) {
                // Example: candidates A and B, current list [A, X, B], single S and multi null
                // give [S, X]. S is also recorded as a pending entry for id A.
                mergeCandidates[0].item.itemId -> {
                    single?.let { newItem ->
                        newItems.add(newItem)
                        adapter2?.itemAdapter1?.pendingActions?.add(ItemGridAdapter.PendingEntry(mergeCandidates[0].item.itemId, newItem))
                    }
                }
                mergeCandidates[1].item.itemId -> {
                    multi?.let { newItem ->
                        newItems.add(newItem)
                        adapter2?.itemAdapter1?.pendingActions?.add(ItemGridAdapter.PendingEntry(mergeCandidates[1].item.itemId, newItem))
                    }
                }
                else -> newItems.add(item)
            }
        }

        // The selection and candidates are reset before views are redrawn. This keeps the grid
        // from highlighting stacks that no longer exist.
        selectedItems.clear()
        adapter2?.clearAdapters()
        mergeCandidates.clear()
        adapter2?.refreshItemAdapter(false)
        hasPendingChanges = false

        // The row count follows the new list size, except for armory chest rows, which the other
        // update paths also leave unchanged.
        entries.find { it.characterId == cid && it.storageType == storage }?.let {
            if (storage != "armoryChest") {
                it.count = newItems.size
            }
        }

        itemsMap[storage] = newItems

        // The fragment's full list is rebuilt from the new items, skipping entries without config,
        // and then filtered and recoloured.
        adapter2?.let { fragment ->
            fragment.allItems.clear()
            newItems.forEach { item ->
                if (item.config != null) {
                    fragment.allItems.add(item)
                }
            }
            fragment.updateFilteredItems()
            fragment.updateItemColors()
        }

        // Shows count, ResourceKeys.SA and capacity for the selected slot, or an empty text when
        // its count is null.
        countContainer?.findViewById<TextView>(R.id.txt_count)?.text =
            selectedSlot?.let { slot ->
                if (slot.count != null) "${slot.count}${ResourceKeys.SA}${slot.capacity}" else ""
            } ?: ""

        announce101Panel?.visibility = View.GONE
        announce102Panel?.visibility = View.GONE
        announce103Panel?.visibility = View.GONE
        announce104Panel?.visibility = View.GONE

        // The left detail shows the single result or is hidden. A multi result fills the right
        // detail and switches the message to Item_Merge_Ok_Multi.
        announce106Panel?.let { panel ->
            if (single != null) {
                panel.leftDetail?.setup(single)
            } else {
                panel.leftDetail?.visibility = View.GONE
            }

            var announcement = GameDataCache.instance.findAnnouncementByName("Item_Merge_Ok_Single")
            if (multi != null) {
                panel.rightDetail?.setup(multi)
                panel.rightDetail?.visibility = View.VISIBLE
                announcement = GameDataCache.instance.findAnnouncementByName("Item_Merge_Ok_Multi")
            } else {
                panel.rightDetail?.visibility = View.GONE
            }
            panel.announce?.bindAnnouncement(announcement, null)
        }

        announce106Panel?.visibility = View.VISIBLE
        dismissItemList()
    }

    /**
     * Reloads the own bag and crystal lists from the controller, then the currency. Without a
     * controller the currency is reported as an empty list, which leaves gil unchanged.
     */
    fun refreshInventory() {
        loadItemsForCategory(myCharacter.contentId, "bag")
        loadItemsForCategory(myCharacter.contentId, "crystal")
        val adapter = adapter ?: return onCurrencyLoaded(myCharacter.contentId, ArrayList())
        val currencyItems = adapter.getItemsFor(myCharacter.contentId, "currency")
        onCurrencyLoaded(myCharacter.contentId, currencyItems)
    }

    /**
     * Toggles the item in the selection; an eleventh item is not added. The counters and the
     * crystal icon are refreshed either way. An empty selection restores the header. Otherwise the
     * footer commands are re-evaluated and the header and footer slide in.
     */
    override fun onItemClick(item: ItemEntry) {
        if (!selectedItems.contains(item)) {
            // At most 10 items can be selected; further clicks only refresh the views
            if (selectedItems.size < 10)
                setItemSelected(item, true)
        } else {
            setItemSelected(item, false)
        }

        // Update selection counter
        countText?.text = selectedItems.size.toString() + ResourceKeys.COUNT_SUFFIX
        countListener?.setSelectCount(selectedItems.size)

        adapter2?.updateCrystalIcon()

        if (selectedItems.isEmpty()) {
            restoreHeader()
        } else {
            setNavButtonsVisible(true)
            appIcon?.visibility = View.GONE
            updateCommandButtons()

            if (itemDetails == null) {
                AnimationUtils2.startAnimation(this, itemDetails, R.anim.header_from_top, null)
                setTitleRes(R.string.i001_title_item_selected)
                AnimationUtils2.startAnimation(this, contentView2, R.anim.footer_from_bottom, null)
            } else {
                itemDetails?.setItemInfo(item, 0, false, null)
                AnimationUtils2.startAnimation(this, itemDetails, R.anim.header_from_top, null)
                setTitleRes(R.string.i001_title_item_selected)
                AnimationUtils2.startAnimation(this, contentView2, R.anim.footer_from_bottom, null)
            }
        }
    }

    /**
     * Sets the row's count to quantity. Nothing changes for armory chest rows or when no row
     * matches.
     */
    fun updateItemQuantity(quantity: Int, id: String, tabTag: String) {
        val item = findItemEntry(id, tabTag) ?: return
        val isArmoryChest = tabTag == "armoryChest"
        if (isArmoryChest) return
        item.count = quantity
    }

    /**
     * Equipment and bag tabs match by itemId and the crystal tab by catalogId. Every match fires a
     * click, so a candidate matched by two available items is clicked twice. On "crystal" that
     * selects it and then deselects it through onItemClicked.
     */
    fun syncItems(availableItems: ArrayList<ItemEntry>, tabTag: String, selectionCandidates: List<ItemEntry>) {
        for (candidate in selectionCandidates) {
            for (availableItem in availableItems) {
                when (tabTag) {
                    "equipment", "armoryChest" -> {
                        if (candidate.item.itemId == availableItem.item.itemId)
                            onItemClick(candidate)
                    }

                    "crystal" -> {
                        if (candidate.item.catalogId == availableItem.item.catalogId) {
                            onItemClicked(candidate)
                            adapter2?.selectItem(candidate)
                        }
                    }

                    "bag", "chocoboBagPaid", "chocoboBagFree" -> {
                        if (candidate.item.itemId == availableItem.item.itemId) {
                            onItemClick(candidate)
                            adapter2?.selectItem(candidate)
                        }
                    }

                    else -> {
                        // Unknown tab type
                    }
                }
            }
        }
    }


    /**
     * Chooses the source storage. Rows needing a rename only show a dialog. The own bag fills the
     * pages from itemsByCategory. Another owner's bag uses its cached lists or fetches them.
     * Chocobo bags use itemsByCategory when loaded; otherwise a loader is queued and the dialog is
     * hidden.
     */
    override fun onItemSelected(item: InventoryItem) {
        if (item.renameRequired) {
            val title2 = GameDataCache.instance.findDialogByName("Retainer_Ng_Rename")
            MessageDialog(this, title2, null).show()
            return
        }
        // Selecting the same storage again re-opens the currently selected slot
        if (item == chocoboBagItem)
            selectedSlot?.let { onItemInfoClick(it) }
        val type = item.storageType ?: return
        when (type) {
            "bag" ->
                if (item.characterId == myCharacter.contentId) {
                    this.selectCharacter(item)
                    this.bindInventory(true)
                    // The own character's equipment page shows equipment followed by the armory
                    // chest. Other owners get only their equipment list.
                    val equipment = concatLists(this.itemsByCategory["equipment"], this.itemsByCategory["armoryChest"])
                    equipmentView?.setItems(equipment)
                    adapter2?.setBagData(this.itemsByCategory["bag"] ?: ArrayList(), this.itemsByCategory["crystal"] ?: ArrayList())
                    detailView?.setBaseCharacter(item)
                } else {
                    val cached = characterItemLists[item.characterId]
                    if (cached != null) {
                        this.selectCharacter(item)
                        this.bindInventory(true)
                        val equipment = concatLists(cached["equipment"], null)
                        equipmentView?.setItems(equipment)
                        adapter2?.setBagData(cached["bag"] ?: ArrayList(), cached["crystal"] ?: ArrayList())
                        detailView?.setBaseCharacter(item)
                    }else {
                        // Items of other characters are fetched on demand
                        adapter?.fetchSalesSummary(item.characterId!!) {
                            adapter2?.let { fragment -> ItemListFragment.resetItems(fragment) }
                            selectCharacter(item)
                            this.onItemsLoaded(item.characterId!!, it)
                        }
                    }
                }
            "chocoboBagFree", "chocoboBagPaid" -> {
                val inventory = this.itemsByCategory[type]
                if (inventory != null) {
                    this.selectCharacter(item)
                    this.bindInventory(true)
                    adapter2?.setBagItemsOnly(inventory)
                } else {
                    adapter2?.let { ItemListFragment.resetItems(it) }
                    // The loader runs on the controller's task runner for
                    // SightApplication.characterId and selects the row in its callback.
                    adapter?.let { adapter ->
                        adapter.taskRunner.enqueue(
                            CoroutineTask(
                                CharacterItemsLoader(
                                    SightApplication.characterId!!,
                                    type,
                                    { selectCharacter(item) },
                                    adapter
                                )
                            ))
                    }
                    countListener?.dialog?.hide()
                }
            }
        }
    }

    /**
     * Gil max and gil short errors show their announcement inside the transfer page, hide its
     * progress bar and animate the gil input back. When that page is absent they are dropped
     * silently. All other errors, and ApiExceptions without error info, open the error dialog.
     */
    override fun onRequestError(error: Throwable, retryCallback: ScheduleCallback) {
        if (error is ApiException) {
            val apiError = error.error ?: run {
                showErrorDialog(error, retryCallback)
                return
            }
            val code = apiError.name
            if (code == "SERVER_ERROR_ITEM_GIL_MAX" || code == "SERVER_ERROR_ITEM_GIL_SHORT") {
                val view = detailView
                if (view != null) {
                    val event = GameDataCache.instance.findAnnouncementByName(apiError.name)
                    view.currencyAnnounce?.bindAnnouncement(event, null)
                    view.progressBar?.visibility = View.GONE
                    AnimationUtils2.animateView(
                        view.requireContext(),
                        view.gilInput,
                        View.VISIBLE
                    )
                    return
                }
                return
            }
        }
        showErrorDialog(error, retryCallback)
    }

	// Shows the chosen destination in the panel and the dialog and picks the matching command icon.
	fun bindDestination(complete: Boolean) {
		val emptyIcon = container?.findViewById<QUANEFENAppIcon>(R.id.icon_empty)
		val destinationIcon = container?.findViewById<QUANEFENAppIcon>(R.id.icon_destination)
		val destinationText = container?.findViewById<TextView>(R.id.txt_destination)

		val item = chocoboBagItem
		if (item != null) {
			emptyIcon?.visibility = View.GONE
			destinationIcon?.setText(item.icon!!)
			destinationIcon?.visibility = View.VISIBLE
			destinationText?.setText(if (item.count != null) "${item.count}${ResourceKeys.COUNT_SEPARATOR}${item.capacity}" else "")
			// Own bag uses the to-bag icon and another owner's bag uses the to-retainer icon. Both
			// chocobo bags use the to-chocobo icon. Any other type keeps the previous icon.
			when (item.storageType) {
				"bag" -> {
					if (item.characterId != myCharacter.contentId) {
						commandButton?.setCommandIcon(R.string.ICON_item_command_to_retainer)
					} else {
						commandButton?.setCommandIcon(R.string.ICON_item_command_to_bag)
					}
				}
				"chocoboBagFree", "chocoboBagPaid" ->
					commandButton?.setCommandIcon(R.string.ICON_item_command_to_chocobo)
			}
		}
		else {
			// Without a destination, the placeholder text and empty icon are shown and button 3
			// looks disabled.
			emptyIcon?.visibility = View.VISIBLE
			destinationIcon?.visibility = View.GONE
			destinationText?.setText(R.string.blank_message_item_receiver)
			commandButton?.setCommandIcon(R.string.ICON_item_command_to_undefined)
			commandButton?.applyEnabledAppearance(false)
		}
		// Runs after the icon change, so button 3's enabled look ends up reflecting the current
		// selection and capacity.
		updateCommandButtons()
		// The dialog's destination views mirror the footer so both show the same row.
		val listener = countListener
		if (listener != null) {
			val currentItem = chocoboBagItem
			if (currentItem != null) {
				listener.emptyIcon?.visibility = View.GONE
				listener.destinationIcon?.setText(currentItem.icon!!)
				listener.destinationIcon?.visibility = View.VISIBLE
				listener.destinationText?.setText(if (currentItem.count != null) "${currentItem.count}${ResourceKeys.COUNT_SEPARATOR}${currentItem.capacity}" else "")
			}
			else {
				listener.emptyIcon?.visibility = View.VISIBLE
				listener.destinationIcon?.visibility = View.GONE
				listener.destinationText?.setText(R.string.blank_message_item_receiver)
			}
		}

		// complete hides the dialog. populateItems passes false so the initial binding leaves it
		// as it is.
		if (complete) {
			countListener?.dialog?.hide()
		}
	}

	// Shows the selected source slot with its icon, name and count.
	fun bindInventory(complete: Boolean) {
		// Without a selected slot nothing is bound and the dialog stays open even when complete is
		// true.
		val item = selectedSlot
		if (item == null) {
			return
		}
		val inventoryIcon = countContainer?.findViewById<QUANEFENAppIcon>(R.id.icon_inventory)
		inventoryIcon?.setText(item.icon!!)
		val inventoryText = countContainer?.findViewById<TextView>(R.id.txt_inventory)
		inventoryText?.setText(item.name)
		val countText = countContainer?.findViewById<TextView>(R.id.txt_count)
		// Example: count 35 and capacity 140 show 35, ResourceKeys.COUNT_SEPARATOR and 140. A null
		// count shows nothing.
		countText?.setText(if (item.count != null) "${item.count}${ResourceKeys.COUNT_SEPARATOR}${item.capacity}" else "")

		if (complete) {
			countListener?.dialog?.hide()
		}
	}

    /**
     * Makes the row the source, redraws the dialog list and returns to page 0. A bag unlocks pages
     * 1 and 2. A chocobo bag locks both and records them in lockedTabs. Other storage types leave
     * the tabs as they are.
     */
    fun selectCharacter(item: InventoryModels.InventoryItem) {
        selectedSlot = item
        countListener?.adapter?.let { ad1 ->
            ad1.currentInventory = item
            ad1.setItems(ad1.inventories)
        }
        countListener?.adapter?.let { ad2 ->
            ad2.enabled = false
            ad2.setItems(ad2.inventories)
        }
        pager?.setCurrentItem(0, false)
        val type = item.storageType
        when (type) {
            "bag" -> {
                updateTabState(1, true)
                updateTabState(2, true)
                lockedTabs.clear()
            }
            "chocoboBagFree", "chocoboBagPaid" -> {
                updateTabState(1, false)
                updateTabState(2, false)
                lockedTabs = arrayListOf(1, 2)
            }
        }
        // selectedSlot is already set above, so without a fragment only the owner and bag
        // type are left unset.
        val fragment = adapter2 ?: return
        fragment.ownerId = item.characterId!!
        fragment.bagType = item.storageType
    }

    // 显示道具菜单
    override fun onItemMenuRequested2(menu: ItemPopupMenu, item: InventoryModels.ItemEntry) {
        menu.purchaseItem.setVisible(true)
        // Menu clicks go to TaggedCallback with tag 3, the same tag as the crystal menu.
        menu.setOnMenuItemClickListener(TaggedCallback(3,this, item))
        menu.show()
    }

    /**
     * Leaves selection mode: the nav buttons are hidden, the app icon returns, the counters reset,
     * button 3 gets the single-move text and the header and footer slide away. selectedItems is
     * not cleared here, so callers clear it themselves.
     */
    fun restoreHeader() {
        setNavButtonsVisible(false)
        appIcon?.visibility = View.VISIBLE
        countText?.text = ResourceKeys.COUNT_LABEL
        countListener?.setSelectCount(0)

        commandButton?.setCommandText(R.string.i001_button_move)

        AnimationUtils2.playAnimation(this, itemDetails, R.anim.header_to_top, null)
        setTitleRes(R.string.i001_title)

        AnimationUtils2.playAnimation(this, contentView2, R.anim.footer_to_bottom, null)
    }

    // 显示装备中提示
    fun showEquippedItems() {
        // Other notices are hidden first so the equipped message is the only one shown.
        hideNotices()
        announceView.setVisibility(View.VISIBLE)
        showAnnounceByKey("Item_Common_Equipped", null)
        AnimationUtils2.updateLayout(this, announceLayout, 0)
    }

    /**
     * Chooses the destination row. Another owner's bag that is not cached yet is fetched first,
     * and the destination is set in the callback before onItemsLoaded caches the lists. Types
     * other than bags and chocobo bags are ignored.
     */
    override fun onItemInfoClick(item: InventoryModels.InventoryItem) {
        // 雇员重命名
        if (item.renameRequired) {
            val dialog = GameDataCache.instance.findDialogByName("Retainer_Ng_Rename")
            MessageDialog(this, dialog, null).show()
            return
        }
        val type = item.storageType ?: return
        // 加载其他角色的道具列表
        if (type == "bag" && item.characterId != myCharacter.contentId && characterItemLists[item.characterId] == null) {
            adapter?.fetchSalesSummary(item.characterId!!) { items ->
                val mode = DEFAULT_MODE
                chocoboBagItem = item
                countListener?.adapter?.let{
                    it.targetInventory = item
                    it.setItems(it.inventories)
                }
                onItemsLoaded(item.characterId!!, items)
            }?: return
        } else {
            if (type != "bag" && type != "chocoboBagFree" && type != "chocoboBagPaid") return
            chocoboBagItem = item
            countListener?.adapter?.let{
                it.targetInventory = item
                it.setItems(it.inventories)
            }
            bindDestination(true)
        }
    }


    /**
     * Ends an action. The announce view and selection are cleared, and pending merge state is
     * dropped when there was any. Only the visible page 0 or 1 is redrawn. The blocking dialog is
     * then dismissed and the announce layout shown, after the footer slides out when it was
     * visible.
     */
    private fun dismissItemList() {
        announceView.visibility = View.GONE
        selectedItems.clear()
        if (!mergeCandidates.isEmpty()) {
            mergeCandidates.clear()
            adapter2?.refreshItemAdapter(false)
            adapter2?.itemAdapter1?.pendingActions?.clear()
        }
        if (selectedTab == 0) {
            adapter2?.updateItemColors()
            adapter2?.notifyAdapters(true)
        } else if (selectedTab == 1) {
            equipmentView?.refreshExpandableGrids()
        }
        this.restoreHeader()
        if (contentView2?.visibility == View.VISIBLE) {
            // Slide the content panel out first, then bring the announce layout back
            AnimationUtils2.startAnimation(this, contentView2, R.anim.slide_to_bottom, object : AnimationUtils2.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    dismissBlockingDialog()
                    AnimationUtils2.setViewVisibility(this@ItemListActivity, announceLayout, 0)
                }
            })
        } else {
            dismissBlockingDialog()
            AnimationUtils2.setViewVisibility(this, announceLayout, 0)
        }
    }

    /**
     * Same menu setup as for bag items, with the clicked crystal passed to the callback.
     */
    override fun onItemMenuRequested(menu: ItemPopupMenu, crystal: ItemEntry) {
        menu.purchaseItem.isVisible = true
        menu.setOnMenuItemClickListener(TaggedCallback(3, this, crystal))
        menu.show()
    }

    /**
     * itemType is the owner's character id. A copy of the lists is cached for it. The first row
     * with that id gets the bag size as its count (0 when missing) and the stack of the first
     * currency entry as gil.
     */
    fun onItemsLoaded(itemType: String, itemsMap: Map<String, List<ItemEntry>>) {
        val copy: MutableMap<String, MutableList<ItemEntry>> =
                LinkedHashMap()
        for ((key, value) in itemsMap) {
            copy[key] = CollectionUtils2.copyToList(value)
        }
        characterItemLists[itemType] = copy

        var character: InventoryItem? = null
        for (e in entries) {
            if (itemType == e.characterId) {
                character = e
                break
            }
        }
        var bagItems: List<ItemEntry>? = itemsMap["bag"]
        character?.count = bagItems?.size ?: 0
        var currencyList: List<ItemEntry>? = itemsMap["currency"]
        if (currencyList == null) {
            currencyList = ArrayList()
        }
        // The first currency entry holds the character's amount
        currencyList.firstOrNull()?.let { character?.gil = it.item.stack }

        if (currentPage != 1) {
            bindDestination(true)
        } else {
            // Other owners get only their equipment list on the armory page, without an armory
            // chest list.
            val equipList = concatLists(copy["equipment"], null)
            equipmentView?.setItems(equipList)
            bagItems = itemsMap["bag"]
            if (bagItems == null) bagItems = ArrayList()
            var crystalList = itemsMap["crystal"]
            if (crystalList == null) crystalList = ArrayList()
            adapter2?.setBagData(bagItems, crystalList)

            detailView?.setBaseCharacter(character)
            bindInventory(true)

        }
        // The dialog is hidden on both paths once the lists are in place.
        countListener?.dialog?.hide()
    }

    /**
     * Gil transfer request. Without chocoboBagOwned only the role-invalid dialog is shown. With
     * decreaseItem a confirmation shows the formatted value as "MessageSub", and
     * MultiActionClickListener2 is attached as its cancel listener. Otherwise the move is sent
     * right away.
     */
    override fun onTransfer(item: InventoryItem, target: InventoryItem, type: Int, decreaseItem: Boolean, value: Long) {
        if (item == null || target == null)
            return
        val data = GameDataCache.instance
        if (chocoboBagOwned) {
            if (decreaseItem) {
                val msg = data.findDialogByName("Item_GilMove_Confirm_GilOver")
                val map: MutableMap<String, List<String>> =
                        LinkedHashMap()
                map["MessageSub"] = StringUtils.asList(
                        arrayOf(
                                NumberUtil.formatLong(
                                        value
                                )
                        )
                )
                val dialog = MessageDialog(this, msg, map)
                dialog.onCancelListener = MultiActionClickListener2(this, item, target, type, 0)
                dialog.show()
            } else {
                adapter?.moveItem(type, item, target)
            }
        } else {
            val msg = data.findDialogByName("Item_Move_Role_Invalid")
            MessageDialog(this, msg, null).show()
        }
    }

    /**
     * Passes the first row owned by myCharacter as the "INVENTORY" extra, or null when there is
     * none. It then launches the recycle box through the result launcher and applies the slide
     * transition.
     */
    fun openRecycleBox() {
        val intent = Intent(this, RecycleBoxActivity::class.java)

        var me: InventoryItem? = null
        for (i in entries) {
            if (myCharacter.contentId == i.characterId) {
                me = i
                break
            }
        }
        intent.putExtra("INVENTORY", me)
        activityResultLauncher.launch(intent)
        overrideBackTransition(R.anim.slide_from_right)
    }

    /**
     * Clears the selection and redraws whichever of page 0 or 1 is selected before restoring the
     * header. refreshTabs calls it before the base refresh.
     */
    override fun onContentReady() {
        selectedItems.clear()
        if (selectedTab == 0) {
            adapter2?.updateItemColors()
            adapter2?.clearAdapters()
            adapter2?.notifyAdapters(true)
        } else if (selectedTab == 1) {
            equipmentView?.refreshExpandableGrids()
        }
        this.restoreHeader()
    }

    /**
     * Reads the list from the controller, or uses an empty one. Another owner's list goes into a
     * cache map that is created when missing. The own list goes into itemsByCategory. Both paths
     * then update the matching row's count.
     */
    fun loadItemsForCategory(characterId: String, categoryName: String) {
        val controller = adapter
        val items = if (controller == null) ArrayList() else controller.getItemsFor(characterId, categoryName)
        if ((myCharacter.contentId != characterId)) {
            var row = characterItemLists[characterId]
            if (row == null) {
                row = LinkedHashMap()
            }
            row[categoryName] = items
            characterItemLists[characterId] = row
            updateItemQuantity(items.size, characterId, categoryName)
        } else {
            itemsByCategory[categoryName] = items
            val count = itemsByCategory[categoryName]?.size ?: 0
            updateItemQuantity(count, characterId, categoryName)
        }
    }


    /**
     * Handles the own character's lists. Keys other than the equipment, armory chest and chocobo
     * bag keys are not stored here.
     */
    override fun onItemsLoaded(itemsMap: Map<String, List<InventoryModels.ItemEntry>>) {
        val map1 = LinkedHashMap<String, MutableList<InventoryModels.ItemEntry>>()

        for ((key, value) in itemsMap) {
            map1[key] = CollectionUtils2.toMutableList(value)

        }

        for (s in itemsMap.keys) {
            when(s) {
                "armoryChest", "equipment" -> {
                    // 장비는 갑방이랑 장비를 겸한다
                    val equipment = map1["equipment"] ?: ArrayList()
                    val equipmentArmory = map1["armoryChest"] ?: ArrayList()
                    itemsByCategory["equipment"] = equipment
                    itemsByCategory["armoryChest"] = equipmentArmory

                    val list = concatLists(equipment, equipmentArmory)
                    if (list.isNotEmpty()) {
                        equipmentView?.setItems(list)
                    }
                    
                    if (isRequesting) {
                        sendItemsToArmoryChest()
                        isRequesting = false
                    }
                    
                }
                "chocoboBagFree", "chocoboBagPaid" -> {
                    // 칫보가방 유료, 무료
                    itemsByCategory[s] = map1[s] ?: ArrayList()
                    
                    adapter2?.setBagItemsOnly(map1[s] ?: ArrayList())
                    bindInventory(true)
                }
            }
        }
    }

    // After a move or a sale: shows the storage's new items when it is the one on screen, and returns its row.
    fun updateStorageEntry(
        inventoryKey: String,
        slotKey: String,
        equipment: List<InventoryModels.ItemEntry>?,
        armoryChest: Map<String, List<InventoryModels.ItemEntry>>?
    ): InventoryModels.InventoryItem? {
        // The row is looked up first. A null list returns it without touching any view.
        val item = entries.firstOrNull{ it.characterId == inventoryKey && it.storageType == slotKey }
        if (equipment == null) {
            return item
        }

        when(slotKey) {
            "equipment", "armoryChest" -> {
                // The armoryChest argument is the owner's full list map. Its "equipment" list is
                // shown first, followed by the given list.
                val equipmentOnly = armoryChest?.get("equipment") ?: ArrayList()
                val listEquipment = concatLists(equipmentOnly, equipment)

                equipmentView?.setItems(listEquipment)
            }
            "bag", "chocoboBagFree", "chocoboBagPaid" -> {
                if (item == null) {
                    return item
                }

                // Bag views are refreshed only when the changed storage is the selected source.
                if (item == selectedSlot) {
                    if (slotKey == "bag") {
                        val crystals = armoryChest?.get("crystal")
                        adapter2?.setBagData(equipment, crystals ?: ArrayList())
                    }
                    else {
                        adapter2?.setBagItemsOnly(equipment)
                    }

                    // The main bag is handed its items and crystals once more
                    if (slotKey != "chocoboBagFree" && slotKey != "chocoboBagPaid") {
                        adapter2?.setBagData(equipment, armoryChest?.get("crystal") ?: ArrayList())
                    }
                }

            }
        }

        return item
    }

    /**
     * Example of the locks: a retainer bag without chocoboBagOwned sets containerLock, while the
     * own "bag" never does. isDiffSearch is false only while isMerging and the source belongs to
     * someone else. Button 1 looks enabled only when neither lock applies and isDiffSearch holds.
     */
    fun updateCommandButtons() {
        // Without a source, all three buttons are disabled and nothing else is evaluated.
        val container = selectedSlot ?: run {
            mergeButton?.updateEnabledState(false)
            moveButton?.updateEnabledState(false)
            commandButton?.applyEnabledAppearance(false)
            return
        }
        // 仅在需要时读取 myCharacter
        val isSameOwner by lazy { container.characterId == myCharacter.contentId }
        // 未持有陆行鸟背囊且不是自己的背囊时锁定
        val containerLock = (!chocoboBagOwned && !(isSameOwner && container.storageType == "bag"))
        // 存在不可替换物品(装备)
        val equipmentLock = hasEquipmentItems()
        // isMerging 时非同一归属不允许操作
        val isDiffSearch = !(isMerging && !isSameOwner)
        // 按钮1 是否可点击
        val isAllowMerge = (!containerLock && !equipmentLock && isDiffSearch)

        // (按钮1)
        if (selectedItems.size == 1) {
            // Example: a single item with sell price 0 that is disposable becomes a dispose
            // button; if it is not disposable the button is disabled. An item with price 50 and
            // not a collectable becomes a sell button.
            val firstItem = selectedItems[0]
            // A zero sell price or a collectable turns button 1 into dispose instead of sell. If such
            // an item also cannot be discarded, button 1 is disabled outright.
            if (firstItem.itemDetails.sellPrice == 0 || firstItem.item.masterpiece == 1) {
                if (firstItem.itemDetails.isDisposable) {
                    // 丢弃图标和文字
                    mergeButton?.setCommandIcon(R.string.ICON_item_command_to_dispose)
                    mergeButton?.setCommandText(R.string.i001_button_dispose)
                    mergeButton?.setBackgroundTint(ResourceUtil.getAttrResourceId(this, "ItemCommandDisposeBgBaseColor"))
                    mergeButton?.updateEnabledState(true)
                    mergeButton?.applyEnabledAppearance(isAllowMerge)
                } else {
                    mergeButton?.updateEnabledState(false)
                }
            } else {
                // 出售图标和文字
                mergeButton?.setCommandIcon(R.string.ICON_item_command_to_sell)
                mergeButton?.setCommandText(R.string.i001_button_sell)
                mergeButton?.setBackgroundTint(ResourceUtil.getAttrResourceId(this, "ItemCommandSellBgBaseColor"))
                mergeButton?.updateEnabledState(true)
                mergeButton?.applyEnabledAppearance(isAllowMerge)
            }
            // (按钮文字3) 选择单项目时的移动按钮文字
            commandButton?.setCommandText(R.string.i001_button_move)
        } else {
            mergeButton?.updateEnabledState(false)
            // (按钮文字3) 选择多个项目的移动按钮文字
            commandButton?.setCommandText(R.string.i001_button_move_multi)
        }

        // (按钮2)
        moveButton?.setActionIconDisplay(true)
        // Any selected tab other than 0 or 1 leaves button 2's icon, text and state unchanged.
        when (selectedTab) {
            0 -> {
                // Two merge candidates turn button 2 into merge, whose look follows
                // isEntryEligible. Otherwise button 2 offers the move to the armory chest.
                if (mergeCandidates.size == 2) {
                    // 合并图标和文字
                    moveButton?.setCommandIcon(R.string.ICON_item_command_merge)
                    moveButton?.setCommandText(R.string.i001_button_merge)
                    moveButton?.updateEnabledState(true)
                    moveButton?.applyEnabledAppearance(isEntryEligible())
                    moveButton?.setActionIconDisplay(false)
                } else {
                    // 移动到兵装库图标和文字
                    moveButton?.setCommandIcon(R.string.ICON_item_command_to_ac)
                    moveButton?.setCommandText(R.string.i001_button_move_to_armory)
                    if (selectedItems.size == 1 && selectedItems[0].itemDetails.equipInfo != null) {

                        // Example: 2 matching chest entries with resolveSlot giving 3 allows the
                        // move when the owner and lock checks also pass. 3 matches would not.
                        // Selections that are not a single equipment item disable it.
                        moveButton?.applyEnabledAppearance((countArmoryMatches(selectedItems[0]) < resolveSlot(selectedItems[0])) && isDiffSearch && (chocoboBagOwned || !containerLock
                        ))
                        moveButton?.updateEnabledState(true)
                    } else {
                        moveButton?.updateEnabledState(false)
                    }
                }
            }
            // 如果是移动到背囊
            1 -> {
                // Example: 3 selected items plus 137 in the bag against a capacity of 140 gives
                // 140, so it looks enabled. Four selected items would give 141.
                moveButton?.setCommandIcon(R.string.ICON_item_command_to_bag)
                moveButton?.setCommandText(R.string.i001_button_move_to_bag)
                // 背负 = 物品数量+选择数量
                moveButton?.applyEnabledAppearance((selectedItems.size + (itemsByCategory["bag"]?.size ?: 0)) <= bagCapacity && !equipmentLock)
                moveButton?.updateEnabledState(true)
            }
        }

        // (按钮3)
        val chocoboBag = chocoboBagItem
        // Button 3 needs a destination. While merging, the destination and the source must both be
        // own or both be foreign.
        if (chocoboBag == null) {
            // 未持有陆行鸟容量扩展
            commandButton?.applyEnabledAppearance(false)
        } else {
            if (isMerging && ((chocoboBag.characterId == myCharacter.contentId) != isSameOwner)) {
                // 如果是多选状态且归属不同
                commandButton?.applyEnabledAppearance(false)
            } else {
                // Null count or capacity counts as 0. Example: count 10 and capacity 70 allow up
                // to 60 selected items, provided chocoboBagOwned is set and no equipment is
                // selected.
                commandButton?.applyEnabledAppearance(chocoboBagOwned && ((selectedItems.size + (chocoboBag.count ?: 0) <= (chocoboBag.capacity ?: 0)) && !equipmentLock))
            }
        }
    }


    /**
     * Applies a finished move, sale or disposal. The moved entries are taken out of the source
     * list, then added to a loaded destination list and sorted for display. The source and
     * destination rows get new counts, except the source armory chest row. Panel 101 or 102 then
     * reports a move, and panel 103 or 104 reports an item leaving without a destination.
     */
    override fun onItemsTransferred(fromCid: String, fromStorage: String, toCid: String?, toStorage: String?, itemIds: List<String>) {
        val isSelf = (fromCid == characterId)
        val srcMap = if (isSelf) itemsByCategory else characterItemLists[fromCid]
        val fromList = srcMap?.get(fromStorage) ?: ArrayList()
        val transferredItems = mutableListOf<ItemEntry>()
        // Moved entries are collected in source order before removal, so the announce panels can
        // still show them.
        fromList.forEach { it ->
            if (itemIds.contains(it.item.itemId)) {
                transferredItems.add(it)
            }
        }
        fromList.removeAll { itemIds.contains(it.item.itemId) }
        val fromEntry = updateStorageEntry(fromCid, fromStorage, fromList, srcMap)
        if (fromEntry != null && fromStorage != "armoryChest") {
            fromEntry.count = fromList.size
        }

        if (toCid != null && toStorage != null) {
            val destMap = if (toCid == myCharacter.contentId) itemsByCategory else characterItemLists[toCid]
            var destList = destMap?.get(toStorage)

            val isFromMe = (fromCid == myCharacter.contentId)
            val isArmory = (toStorage == "armoryChest")
            // Items received from another character into the armory chest keep the chest's order
            val shouldSort = isFromMe || !isArmory
            // A destination that is not loaded and is not the own character, and that has no cache
            // map either, only gets its panel. toEntry stays null in that case.
            var toEntry: InventoryItem? = null
            if (destList == null) {
                if (toCid == characterId) {
                    // The shown character's storage is not loaded: only its item count changes
                    val oldCount = counts[toStorage] ?: 0
                    // Example: counts["bag"] of 20 and 3 moved items store 23 and set the row's
                    // count to 23.
                    counts[toStorage] = transferredItems.size + oldCount
                    if (shouldSort) {
                        toEntry = updateStorageEntry(toCid, toStorage, destList, destMap)
                        toEntry?.count = transferredItems.size + oldCount
                    }
                } else if (destMap != null) {
                    // A cached owner without this storage gets an empty list, so the moved items
                    // can be added below.
                    destMap[toStorage] = ArrayList()
                    destList = destMap[toStorage]
                }
            }

            if (destList != null) {
                destList.addAll(transferredItems)
                if (shouldSort) {
                    // The sorted result goes to updateStorageEntry, and the row count is set from
                    // destList.size.
                    val sorted = ItemSortUtil.sortItems(destList).toMutableList()
                    toEntry = updateStorageEntry(toCid, toStorage, sorted, destMap)
                    toEntry?.count = destList.size
                }
            }

            // One moved item uses panel 101 with its detail. Several use panel 102 with the price
            // row. An empty move shows no panel.
            if (transferredItems.size == 1) {
                announce101Panel?.let { panel ->
                    val item = transferredItems[0]
                    panel.itemRow?.bindStorages(fromStorage, fromEntry, toStorage, toEntry)
                    panel.itemDetail?.setup(item)
                }
                announce101Panel?.visibility = View.VISIBLE
                announce102Panel?.visibility = View.GONE
                announce103Panel?.visibility = View.GONE
                announce104Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            } else if (transferredItems.isNotEmpty()) {
                announce102Panel?.let { panel ->
                    panel.itemRow?.bindStorages(fromStorage, fromEntry, toStorage, toEntry)
                    panel.priceRow?.setup(transferredItems)
                }
                announce102Panel?.visibility = View.VISIBLE
                announce101Panel?.visibility = View.GONE
                announce103Panel?.visibility = View.GONE
                announce104Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            }

        } else {
            val singleItem = transferredItems.firstOrNull()
            if (singleItem == null) {
                // Nothing was removed, so only the selection is reset and both headers are
                // rebound.
                dismissItemList()
                bindInventory(true)
                bindDestination(true)
                return
            }

            // Only the first removed item is reported when there is no destination.
            val trustPreset = singleItem.itemDetails.sellPrice
            val trustQty = singleItem.item.masterpiece
            // An item with sell price 0 or a collectable gets panel 104; every other item gets panel 103.
            if (trustPreset == 0 || trustQty == 1) {
                announce104Panel?.let { panel ->
                    panel.itemDetail?.setup(singleItem)
                    panel.deleteRow?.setup { announce104Panel?.visibility = View.GONE }
                }
                announce104Panel?.visibility = View.VISIBLE
                announce101Panel?.visibility = View.GONE
                announce102Panel?.visibility = View.GONE
                announce103Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            } else {
                val owner = entries.firstOrNull { it.characterId == fromCid }
                if (owner != null) {
                    announce103Panel?.let { panel ->
                        panel.itemRow?.let { row ->
                            row.originIcon?.setText(owner.icon!!)
                            row.directionIcon?.setText(R.string.ICON_app_action_left)
                            val vendor = ItemSortUtil.getVendorPrice(singleItem)
                            // Example: a stack of 5 with a vendor price of 12 shows 60 gil.
                            val totalGil = singleItem.item.stack.toInt() * vendor
                            row.gilText?.text = ItemSortUtil.formatGil(totalGil, row.context)
                            row.destinationText?.visibility = View.GONE
                            row.destinationIcon?.visibility = View.GONE
                            row.transactionContainer?.visibility = View.GONE
                        }
                        panel.itemDetail?.setup(singleItem)
                        panel.sellRow?.setup { announce103Panel?.visibility = View.GONE }
                    }
                }
                announce103Panel?.visibility = View.VISIBLE
                announce101Panel?.visibility = View.GONE
                announce102Panel?.visibility = View.GONE
                announce104Panel?.visibility = View.GONE
                announce106Panel?.visibility = View.GONE
            }
        }

        dismissItemList()
        bindInventory(true)
        bindDestination(true)
    }

    /**
     * The list is stored as "currency" for the own character or for a cached owner. For an owner
     * without a cache map it goes into a new map that is not kept. Every row of that character,
     * whatever its storage, then gets the first entry's stack as gil.
     */
    override fun onCurrencyLoaded(characterId: String, list: List<ItemEntry>) {
        val map: MutableMap<String, MutableList<ItemEntry>> =
            if (characterId == this.characterId) itemsByCategory else characterItemLists[characterId] ?: mutableMapOf()
        map["currency"] = list.toMutableList()

        entries.forEach { owner ->
            val cId = owner.characterId ?: return@forEach
            if (cId != characterId) return@forEach
            // The first entry's stack becomes that character's gil; an empty list leaves it as is.
            list.firstOrNull()?.let { owner.gil = it.item.stack }
        }
        detailView?.updateGilLabels()
    }

    /**
     * Crystals allow one selection: clicking another replaces it and clicking the same one clears
     * it. The footer always slides out, and the header shows the remaining selection.
     */
    override fun onItemClicked(crystal: ItemEntry) {
        val value: MutableList<ItemEntry> = selectedItems
        if (value.contains(crystal)) {
            value.remove(crystal)
        } else {
            value.clear()
            value.add(crystal)
        }

        AnimationUtils2.animateOut(this, contentView2, R.anim.footer_to_bottom, null)

        val listFragment: ItemListFragment? = adapter2
        listFragment?.updateAllItemsIcon()

        val hasSelection = !value.isEmpty()

        if (!hasSelection) {
            restoreHeader()
        } else {
            setNavButtonsVisible(true)
            appIcon?.setVisibility(View.GONE)

            if (itemDetails == null) {
                AnimationUtils2.animateIn(
                    this,
                    itemDetails, R.anim.header_from_top, null
                )
                setTitleRes(R.string.i001_title_item_selected)
            } else {
                itemDetails?.let { details ->
                    details.setItemInfo(value.get(0), 0, false, null)
                }

                AnimationUtils2.animateIn(
                    this,
                    itemDetails, R.anim.header_from_top, null
                )
                setTitleRes(R.string.i001_title_item_selected)
            }
        }
    }

    /**
     * Creates the shared RetainerStorage on first use and replaces entries with a copy of its
     * rows. The dialog and its adapter get the same list, and the dialog's loading overlay is
     * hidden.
     */
    override fun loadItemList() {
        val disk = (RetainerStorage.instance ?: run {
            val st = RetainerStorage()
            RetainerStorage.instance = st
            st
        }).getEntries()

        val cloned: ArrayList<InventoryItem> = CollectionUtils2.toArrayList(disk)

        this.entries = cloned

        val dialog = this.countListener
        if (dialog != null) {
            dialog.items = cloned
            val adapterX = dialog.adapter
            if (adapterX != null) {
                adapterX.inventories = cloned
                adapterX.setItems(cloned)
            }
        }

        val frag = this.countListener ?: return

        frag.loadingOverlay?.setVisibility(View.GONE)
    }

    /**
     * Entry point for merging. Without chocoboBagOwned, a guide dialog gets a tinted footer button
     * that reports code 1 through ItemListClickListener2. With chocoboBagOwned, the merge screen
     * is launched with the selected source. The slide transition is applied whether or not a
     * launcher exists.
     */
    override fun onListChanged() {
        if (!this.chocoboBagOwned) {
            val dialogMessage = GameDataCache.instance
                .findDialogByName("Item_Merge_Duplicate_Guide")

            val messageDialog = MessageDialog(this, dialogMessage, null)

            val footerView = LayoutInflater.from(this)
                .inflate(R.layout.dialog201, messageDialog.bottomContainer, false)

            val footerRoot = footerView as RelativeLayout

            val colorKey = ResourceKeys.buttonColor

            val attrResId = ResourceUtil.ResourceHelper.getAttrResourceId(
                this,
                colorKey
            )

            val background = footerRoot.getBackground()
            if (background != null) {
                // mutate() gives this view its own drawable state, so the tint does not spread to
                // other views built from the same resource.
                var target = background.mutate()
                if (background is LayerDrawable) {
                    // Tint only the dedicated layer when the background has one.
                    val layer =
                        (target as? LayerDrawable)?.findDrawableByLayerId(R.id.item_tint)
                    // When the background has no item_tint layer, the whole drawable is tinted
                    // instead.
                    if (layer != null) {
                        target = layer
                    }
                }

                DrawableUtils.DrawableTinter.setTint(
                    target,
                    ContextCompat.getColor(this, attrResId)
                )

                footerRoot.invalidate()
            }

            val label = footerRoot.findViewById<TextView>(R.id.txt_btn)
            label.setText(R.string.dialog_item_merge_duplicate_guide_button)
            label.setTextColor(
                ResourceUtil.ResourceHelper.getColor(
                    this,
                    colorKey
                )
            )

            // Taps on the custom footer report code 1 to ItemListClickListener2.
            footerRoot.setOnClickListener(ItemListClickListener2(this, 1))

            messageDialog.addToBottomContainer(footerRoot)
            messageDialog.show()
        } else {
            val i = Intent(this, ItemMergeActivity::class.java)
            i.putExtra("SELECTED_INVENTORY", selectedSlot)

            if (activityResultLauncher == null) {
                val overrideBack: ItemListTabView = this@ItemListActivity
                overrideBack.overrideBackTransition(R.anim.slide_from_bottom)
            } else {
                activityResultLauncher?.launch(i)
                val overrideBack: ItemListTabView = this@ItemListActivity
                overrideBack.overrideBackTransition(R.anim.slide_from_bottom)
            }
        }
    }

    /**
     * Initial load for the own character. It copies the lists and counts, appends the own bag row
     * and either two chocobo bag rows or one placeholder, and selects the bag as source. It then
     * fills the pages and dialog and finally enables tabs, search and the app icon, which onCreate
     * left disabled.
     */
    override fun populateItems(itemsMap: Map<String, List<ItemEntry>>, counts: Map<String, Int>?) {
        val cloned = LinkedHashMap<String, MutableList<ItemEntry>>()
        val entries = itemsMap.entries
        for (e in entries) {
            val list = e.key
            val cloneList = e.value
            val copy = CollectionUtils2.toArrayList(cloneList)
            cloned.put(list, copy)
        }

        this.itemsByCategory = cloned
        this.counts = LinkedHashMap(counts ?: emptyMap())

        // Gil from the first currency entry, 0 when there is none.
        val originList = this.itemsByCategory["currency"]
        // The fallback covers a missing key, an empty list and null fields.
        val crystalCount = originList?.firstOrNull()?.item?.stack ?: 0

        // Used slots of the character bag.
        val finalType = (this.counts["bag"] ?: 0) as Int

        // Example: a first currency stack of 12000 gives gil 12000 on this row and on both chocobo
        // bag rows. No currency entry gives 0.
        val baseSnapshot = InventoryItem(
            characterId = myCharacter.contentId,
            storageType = "bag",
            name = myCharacter.characterName,
            renameRequired = false,
            icon = R.string.ICON_storage_character,
            count = finalType,
            capacity = this.bagCapacity,
            gil = crystalCount
        )

        this.entries.add(baseSnapshot)

        this.adapter?.upsertInventoryItem(baseSnapshot)

        selectedSlot = baseSnapshot

        val frag = this.adapter2
        if (frag != null) {
            frag.ownerId = baseSnapshot.characterId!!
            frag.bagType = baseSnapshot.storageType
        }

        // false keeps the selection dialog as it is during the initial binding.
        this.bindInventory(false)

        if (!this.chocoboOwned) {
            val msg = getString(R.string.blank_message_chocobo_bag)
            // Placeholder row with an empty owner id and the "invalid_buddy" type, so
            // isEntryEligible and the dialog treat it as no chocobo bag.
            val noChocoboRow = InventoryItem(
                characterId = "",
                storageType = "invalid_buddy",
                name = msg,
                renameRequired = false,
                icon = R.string.ICON_item_storage_chocobo,
                count = 0,
                capacity = 0,
                gil = 0
            )
            this.entries.add(noChocoboRow)
            this.adapter?.upsertInventoryItem(noChocoboRow)
        } else {
            val gameDataCache = GameDataCache.instance

            // Free and paid bag capacities come from game data, and their used counts come from
            // counts, defaulting to 0.
            val maxFree = gameDataCache.getGameIdByName("STORAGE_MAX_BUDDY1")

            val freeUsed = (this.counts["chocoboBagFree"] ?: 0) as Int

            val freeLabel = ResourceUtil.ResourceHelper.resolveString(
                this,
                "storage_name_chocobo_bag_1",
                null
            )

            val freeBagRow = InventoryItem(
                characterId = myCharacter.contentId,
                storageType = "chocoboBagFree",
                name = freeLabel,
                renameRequired = false,
                icon = R.string.ICON_storage_chocobo1,
                count = freeUsed,
                capacity = maxFree,
                gil = crystalCount
            )

            this.entries.add(freeBagRow)
            this.adapter?.upsertInventoryItem(freeBagRow)

            // The free chocobo bag becomes the default destination. Without chocobo bags the
            // destination stays as it was.
            this.chocoboBagItem = freeBagRow

            val maxPaid = gameDataCache.getGameIdByName("STORAGE_MAX_BUDDY2")

            val paidUsed = (this.counts["chocoboBagPaid"] ?: 0) as Int

            val paidLabel = ResourceUtil.ResourceHelper.resolveString(
                this,
                "storage_name_chocobo_bag_2",
                null
            )

            val paidBagRow = InventoryItem(
                characterId = myCharacter.contentId,
                storageType = "chocoboBagPaid",
                name = paidLabel,
                renameRequired = false,
                icon = R.string.ICON_storage_chocobo2,
                count = paidUsed,
                capacity = maxPaid,
                gil = crystalCount
            )

            this.entries.add(paidBagRow)
            this.adapter?.upsertInventoryItem(paidBagRow)
        }

        this.bindDestination(false)

        val dialog = this.countListener
        if (dialog != null) {
            val ad = dialog.adapter
            if (ad != null) {
                ad.currentInventory = baseSnapshot
                ad.setItems(ad.inventories)
            }
        }

        val dialog2 = this.countListener
        if (dialog2 != null) {
            val second = this.chocoboBagItem
            val ad = dialog2.adapter
            if (ad != null) {
                ad.targetInventory = second
                ad.setItems(ad.inventories)
            }
        }

        var bagRows = itemsMap.get("bag")
        if (bagRows == null) bagRows = ArrayList()

        val fInner = this.adapter2
        if (fInner != null) {
            fInner.setBagData(bagRows, itemsMap.get("crystal") ?: ArrayList())
        }

        val dv = this.detailView
        if (dv != null) {
            dv.setBaseCharacter(this.selectedSlot)
        }

        val dv2 = this.detailView
        if (dv2 != null) {
            // The transfer page starts with the own bag row as both the target entry and the
            // target character.
            dv2.targetEntry = this.selectedSlot
            dv2.targetCharacter = this.selectedSlot
        }

        this.setAllTabsEnabled(true)
        this.searchAllowed = true

        val app = this.appIcon
        if (app != null) {
            app.setEnabled(true)
        }
    }

    /**
     * Selection stays locked while a change is pending, until handleError or onStorageUpdated
     * clear the flag.
     */
    override fun isSelectionLocked(): Boolean {
        return hasPendingChanges
    }

    /**
     * Stores the new currency lists: sourceItems for sourceCharCode in cDestPlayer and destItems
     * for destCharCode in cSrcPlayer. The transfer page gets the first stack of each list, so both
     * lists need at least one entry. Without a target or base character no announcement is bound.
     */
    override fun onCurrencyUpdated(count: Int, sourceCharCode: String, sourceItems: List<InventoryModels.ItemEntry>, destCharCode: String, destItems: List<InventoryModels.ItemEntry>) {
        val cDestPlayer: MutableMap<String, MutableList<ItemEntry>>
        val cSrcPlayer: MutableMap<String, MutableList<ItemEntry>>
        val curDetail: CurrencyTransferFragment?

        if (sourceCharCode == characterId) {
            cDestPlayer = itemsByCategory
        } else {
            cDestPlayer = characterItemLists[sourceCharCode] ?: mutableMapOf()
        }

        if (destCharCode == characterId) {
            cSrcPlayer = itemsByCategory
        } else {
            cSrcPlayer = characterItemLists[destCharCode] ?: mutableMapOf()
        }

        // Update currencies
        cDestPlayer.plusAssign("currency" to CollectionUtils2.copyOf(sourceItems))
        cSrcPlayer.plusAssign("currency" to CollectionUtils2.copyOf(destItems))

        var transferType: Announcement?

        // Bind view
        curDetail = detailView
        curDetail?.apply {
            applyGilAmounts(sourceItems[0].item.stack.toInt(), destItems[0].item.stack.toInt())

            // Set text to announcement
            val cCharOrigin = targetCharacter ?: return
            val cCharDest = baseCharacter ?: return

            // Whether baseEntry equals the base character decides between the "From" message with
            // a left arrow in announce111 and the "To" message with a right arrow in announce112.
            if (baseEntry == cCharDest) {
                transferType = GameDataCache.instance.findAnnouncementByName("Item_GilMove_From_Ok")
                announce111?.itemRow?.apply {
                    originIcon?.setText(cCharOrigin.icon!!)
                    directionIcon?.setText(R.string.ICON_app_action_left)
                    destinationIcon?.setText(cCharDest.icon!!)
                    destinationText?.setText(cCharDest.name)
                    transactionText?.setText(NumberUtil.formatInt(count))
                    gilText?.setVisibility(View.GONE)
                }
                announce111?.visibility = View.VISIBLE
                announce112?.visibility = View.GONE
            } else {
                transferType = GameDataCache.instance.findAnnouncementByName("Item_GilMove_To_Ok")
                announce112?.itemRow?.apply {
                    originIcon?.setText(cCharOrigin.icon!!)
                    directionIcon?.setText(R.string.ICON_app_action_right)
                    destinationIcon?.setText(cCharDest.icon!!)
                    destinationText?.setText(cCharDest.name)
                    transactionText?.setText(NumberUtil.formatInt(count))
                    gilText?.setVisibility(View.GONE)
                }
                announce111?.visibility = View.GONE
                announce112?.visibility = View.VISIBLE
            }

            if (currencyAnnounce != null) {
                currencyAnnounce!!.bindAnnouncement(transferType!!, null)
            }
            AnimationUtils2.startAnimation(requireContext(), announcementView, 0)
        }
    }

    /**
     * Only the five listed server errors become inline announces, labelled with the storage name
     * from getStorageLabel. Other ApiExceptions, ApiExceptions without error info and all non-Api
     * errors open the error dialog with the cancel callback.
     */
    override fun onItemError(error: Throwable, cancelCallback: ScheduleCallback?, characterId: String, storageType: String) {
        val exceptionWhiteList = StringUtils.listOf("SERVER_ERROR_ITEM_STORAGE_MAX", "SERVER_ERROR_ITEM_RARE_DUPLICATE", "SERVER_ERROR_ITEM_GIL_MAX", "SERVER_ERROR_ITEM_SELL_INVALID", "SERVER_ERROR_ITEM_DISPOSE_INVALID")

        if (error !is ApiException) {
            showErrorDialog(error, cancelCallback)
            return
        }

        val apiException = error
        if (apiException.error == null) {
            showErrorDialog(error, cancelCallback)
            return
        }

        if (exceptionWhiteList.contains(apiException.error!!.name)) {
            hideNotices()
            announceView.visibility = View.VISIBLE

            val errorCode = apiException.error!!.name ?: return
            when (errorCode) {
                "SERVER_ERROR_ITEM_RARE_DUPLICATE",
                "SERVER_ERROR_ITEM_STORAGE_MAX" -> {
                    // Storage-full and duplicate errors also switch the destination background to
                    // the disabled colour.
                    AnimationUtils2.applyBackgroundColor(container, this, "ItemStatusBgEnableColor", "ItemStatusBgDisableColor", false)
                    if (characterId == this.characterId) {
                        // In current character
                        showAnnounceById(apiException.error!!.id, StringUtils.singletonList(getStorageLabel(characterId, storageType)))
                        AnimationUtils2.startAnimation(this, announceLayout, 0)
                    } else {
                        // Another owner's duplicate error uses a fixed retainer message. Their
                        // storage-full error uses the server id like the own character's errors.
                        if (apiException.error!!.name == "SERVER_ERROR_ITEM_RARE_DUPLICATE") {
                            showAnnounceByKey("Item_Common_Rare_Duplicate_Retainer", null)
                            AnimationUtils2.startAnimation(this, announceLayout, 0)
                        } else {
                            showAnnounceById(apiException.error!!.id, StringUtils.singletonList(getStorageLabel(characterId, storageType)))
                            AnimationUtils2.startAnimation(this, announceLayout, 0)
                        }
                    }
                }
                "SERVER_ERROR_ITEM_DISPOSE_INVALID",
                "SERVER_ERROR_ITEM_GIL_MAX",
                "SERVER_ERROR_ITEM_SELL_INVALID" -> {
                    showAnnounceById(apiException.error!!.id, StringUtils.singletonList(getStorageLabel(characterId, storageType)))
                    AnimationUtils2.startAnimation(this, announceLayout, 0)
                }
            }
        } else {
            showErrorDialog(error, cancelCallback)
        }
    }


    /**
     * Order matters: ownership, premium and capacity values are read before any view is built. The
     * pages, tabs, footer buttons and announce panels are then wired up. The controller is created
     * last, and its refresh() feeds populateItems and the other callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing)
            return
        val currentId: String = SightApplication.instance.getMyCharacterId()
        val retainerData: Toggle? = StorageRepository.getCharacter(currentId)
        chocoboOwned = retainerData?.enabled ?: false
        isMerging = intent.getBooleanExtra("WKT", false)
        myCharacter = (this.applicationContext as SightApplication).getMyCharacter()
        characterId = (this.applicationContext as SightApplication).getMyCharacterId()
        chocoboBagOwned = (this.applicationContext as SightApplication).isPremium
        bagCapacity = GameDataCache.instance.getGameIdByName("STORAGE_MAX_CHARACTER")
        setContentView(R.layout.activity_item_list)
        // The dialog is built on the current entries list. loadItemList later hands it the
        // replacement list.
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
        // A limit of 2 keeps all three pages alive, so updates reach the fragments even when their
        // page is not showing. Swiping is disabled, so pages change only through the tabs.
        pager?.offscreenPageLimit = 2
        pager?.isUserInputEnabled = false
        // The bag fragment receives selectedItems itself, so it works on the same list as this
        // class.
        adapter2 = ItemListFragment.Factory.create(0, this, this, this, selectedItems)
        val chestFragment = ArmoryChestFragment()
        chestFragment.chestMode = 0
        chestFragment.itemListener = this
        chestFragment.items = selectedItems
        equipmentView = chestFragment
        val transferFragment = CurrencyTransferFragment()
        transferFragment.listener = this
        transferFragment.listing = myCharacter
        detailView = transferFragment
        tabMenu.addFragment(adapter2!!, TAB_CHOCOBO.toString())
        tabMenu.addFragment(equipmentView!!, TAB_ARMORY.toString())
        tabMenu.addFragment(detailView!!, TAB_MONETARY.toString())
        pager?.adapter = tabMenu

        val vp: ViewPager2? = pager
        val tabs: TabLayout? = findViewById<View>(R.id.tab_layout) as TabLayout?
        tabLayout = tabs
        if (null != tabs) {
            tabs.setBackgroundColor(ResourceUtil.getColor(this, "ItemListTabBgBaseColor"))
            tabLayout?.setSelectedTabIndicator(0)
            if (null != vp) {
                val tabTextIndexes = arrayOf<ItemListTabView.TabIndex>(ItemListTabView.TabIndex(R.string.ICON_item_storage_bag), ItemListTabView.TabIndex(R.string.ICON_item_storage_ac), ItemListTabView.TabIndex(R.string.ICON_item_storage_currency))
                val stringIndexes = tabTextIndexes.asList()
                // The mediator labels the tabs through ActionDispatcher with code 4 using the
                // three storage icons, and PageChangeListener follows page changes.
                val mediator = TabLayoutMediator(tabLayout!!, vp, ActionDispatcher(4, this, stringIndexes))
                mediator.attach()
                selectTab(selectedTab)
                vp.registerOnPageChangeCallback(PageChangeListener(this))
            }
        }
        // Tabs and search stay disabled until populateItems has loaded the first data.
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
        // Activity results are routed through CallbackDispatcher with code 10.
        registerResultCallback(CallbackDispatcher(this, 10))
        val queue = PlaybackQueue()
        playbackQueue = queue
        val controller = RetainerItemController(this, queue)
        adapter = controller
        controller.refresh()
    }

    /**
     * Dismisses the selection dialog so its window does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != countListener) {
            countListener!!.dialog.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        val loader = DispatchRunnable(this, 11)
        itemLoader = loader
        // Any earlier post of the same runnable is removed before scheduling.
        mainHandler.removeCallbacks(loader)
        mainHandler.postDelayed(loader, DELAY_LOADING_ITEMS)
        if (null != itemLoader) {
            mainHandler.postDelayed(itemLoader!!, DELAY_LOADING_ITEMS)
        }
    }


    /** Adds newly loaded bag items for a character and refreshes the views that show them. */
    override fun updateCharacterItems(items: List<Any>, characterId: String, currencies: List<ItemEntry>?) {
        val isMine = characterId == this.characterId

        // A cache map is created for an owner seen for the first time. New entries are appended to
        // the existing bag list.
        val existingAll = if (isMine) itemsByCategory else characterItemLists.getOrPut(characterId) { LinkedHashMap() }
        val oldList = existingAll.getOrPut("bag") { ArrayList() }
        @Suppress("UNCHECKED_CAST")
        oldList.addAll(items as List<ItemEntry>)
        // The sorted copy sets the row's count, and the currency list is replaced with a copy.
        val sorted = ItemSortUtil.sortItems(oldList)
        val copy = CollectionUtils2.toArrayList(sorted)
        existingAll["currency"] = CollectionUtils2.toArrayList(currencies ?: emptyList())

        val entry = entries.find { it.characterId == characterId && it.storageType == "bag" }
        if (entry != null) {
            entry.count = copy.size
            bindInventory(true)
            bindDestination(true)
        }

        // The bag page is refreshed only when this owner's bag is the selected source.
        if (selectedSlot?.characterId == characterId && selectedSlot?.storageType == "bag") {
            adapter2?.setBagData(
                existingAll["bag"] ?: ArrayList(),
                existingAll["crystal"] ?: ArrayList()
            )
        }

        // Reporting the currency again updates gil on every row of this owner.
        onCurrencyLoaded(characterId, currencies ?: emptyList())
    }

    /**
     * The query is stored and applied to the bag page. The armory page always gets the text but
     * filters only once its views are ready, it is added and its list is loaded.
     */
    override fun setQuery(query: String) {
        defaultQuery = query
        adapter2?.setNameFilter(query)
        val total = equipmentView ?: return
        total.searchText = query
        if (!total.viewsReady || !total.isAdded || !total.listLoaded) return
        total.applyFilter()
    }

    /**
     * The selection is reset before the base class refreshes the tabs.
     */
    override fun refreshTabs() {
        onContentReady()
        super.refreshTabs()
    }

    /**
     * Taps anywhere clear focus from the gil input when the tap lies outside it.
     */
    override fun onTapped(event: MotionEvent) {
        val v = detailView ?: return
        v.gilInput?.clearFocusOutside(event)
    }

    /**
     * id is used as an announcement key, shown after the other notices are hidden.
     */
    fun onCharacterSelected(id: String?) {
        hideNotices()

        announceView.visibility = View.VISIBLE
        showAnnounceByKey(id, null)
        AnimationUtils2.fadeIn(this, announceLayout, 0)
    }

    /**
     * Tracks the selected items; when exactly two stackable selections of the same item
     * are chosen, they become merge candidates and are highlighted in the list.
     */
    fun setItemSelected(item: ItemEntry, selected: Boolean) {
        val list = selectedItems
        if (selected) list.add(item) else list.remove(item)

        val candidates = mergeCandidates
        // Any change clears earlier candidates, so candidates exist only while exactly two
        // qualifying items are selected.
        if (candidates.size > 0) {
            candidates.clear()
            adapter2?.refreshItemAdapter(true)
        }

        // Example: two stacks with the same catalogId and the same hq, maxStack 99 and
        // merchantState 0 become candidates. If either has maxStack 1 or a non-zero merchantState,
        // nothing is marked.
        if (list.size != 2) return
        if (list[0]!!.item.catalogId != list[1]!!.item.catalogId) return
        if (list[0]!!.item.hq != list[1]!!.item.hq) return
        if (list[0]!!.itemDetails.maxStack.toInt() <= 1) return
        if (list[1]!!.itemDetails.maxStack.toInt() <= 1) return
        if (list[0]!!.item.merchantState != 0) return
        if (list[1]!!.item.merchantState != 0) return

        candidates.add(list[0])
        candidates.add(list[1])

        val fragment = adapter2 ?: return
        val first = list[0]
        val second = list[1]
        val gridAdapter = fragment.itemAdapter1 ?: return
        // Both candidates are added to the grid adapter's highlight list and their cells are
        // redrawn at their positions.
        val highlighted = gridAdapter.selectedList
        if (first != null) highlighted.add(first)
        if (second != null) highlighted.add(second)
        if (first != null) {
            val firstPosition = fragment.itemAdapter1!!.indexOfItem(first)
            ItemListFragment.refreshGridChild(fragment.itemGrid1, fragment.itemAdapter1, firstPosition)
        }
        if (second != null) {
            val secondPosition = fragment.itemAdapter1!!.indexOfItem(second)
            ItemListFragment.refreshGridChild(fragment.itemGrid1, fragment.itemAdapter1, secondPosition)
        }
    }
}
