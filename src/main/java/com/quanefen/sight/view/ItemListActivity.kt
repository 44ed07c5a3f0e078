package com.quanefen.sight.view

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.image.AnimationUtils2
import app.listeners.InventorySelectionDialog
import app.listeners.ItemListTabView
import app.model.CharacterProfile.UserInfo
import app.model.InventoryModels.ItemEntry
import app.model.InventoryModels.InventoryItem
import app.message.MessageCatalog
import app.provider.RetainerProvider
import app.home.ItemListViewModel
import app.ui.ItemListFragment
import app.ui.ArmoryChestFragment
import app.ui.CurrencyTransferFragment
import app.ui.adapter.ChatListener
import app.ui.adapter.InventoryListAdapter2
import app.ui.adapter.ItemSelectAdapter
import app.ui.view.ItemListView
import app.market.RetainerItemController
import app.market.PurchaseRetryAction
import app.market.NullableActionInvoker
import com.quanefen.sight.common.ui.app.Announce101
import com.quanefen.sight.common.ui.app.Announce102
import com.quanefen.sight.common.ui.app.Announce103
import com.quanefen.sight.common.ui.app.Announce104
import com.quanefen.sight.common.ui.app.Announce106
import com.quanefen.sight.common.ui.app.CommandButton
import com.quanefen.sight.common.ui.app.QUANEFENAppIcon
import com.quanefen.sight.dto.common.ApiException
import com.square_enix.android_googleplay.ffxivcomapp_n.R
import java.util.ArrayList
import java.util.LinkedHashMap
import unnamed.DispatchRunnable

class ItemListActivity : ItemListTabView(), ItemListView, ItemListFragment.Callback,
    ChatListener.ItemListener, ItemSelectAdapter.ItemActionListener, InventoryListAdapter2.InventoryListener,
    CurrencyTransferFragment.TransferListener {

    var adapter: RetainerItemController? = null
    var adapter2: ItemListFragment? = null
    var equipmentView: ArmoryChestFragment? = null
    var detailView: CurrencyTransferFragment? = null
    var countContainer: LinearLayout? = null
    var countListener: InventorySelectionDialog? = null
    var appIcon: QUANEFENAppIcon? = null
    var mergeButton: CommandButton? = null
    var moveButton: CommandButton? = null
    var commandButton: CommandButton? = null
    var countText: TextView? = null
    var container: RelativeLayout? = null
    var announceLayout: FrameLayout? = null
    var announce101Panel: Announce101? = null
    var announce102Panel: Announce102? = null
    var announce103Panel: Announce103? = null
    var announce104Panel: Announce104? = null
    var announce106Panel: Announce106? = null

    var myCharacter: UserInfo? = null
    var characterId: String = ""
    var entries: ArrayList<InventoryItem> = ArrayList()
    var itemsByCategory: LinkedHashMap<String, List<ItemEntry>> = LinkedHashMap()
    var counts: LinkedHashMap<String, Any> = LinkedHashMap()

    val characterItemLists: LinkedHashMap<String, List<ItemEntry>> = LinkedHashMap()

    val selectedItems: ArrayList<ItemEntry> = ArrayList()
    val mergeCandidates: ArrayList<ItemEntry> = ArrayList()
    var currentPage: Int = 1
    val mainHandler = Handler(Looper.getMainLooper())

    var selectedSlot: InventoryItem? = null
    var selectedEntry: ItemEntry? = null
    var isRequesting = false
    var isMerging = false
    var hasPendingChanges: Boolean = false
    var hasPendingLoad: Boolean = false
    var isFiltered: Boolean = false

    var itemLoader: DispatchRunnable? = null

    var chocoboBagOwned: Boolean = false

    var bagCapacity: Int = 0

    var chocoboOwned: Boolean = false

    var chocoboBagItem: InventoryItem? = null

    val viewModel: ItemListViewModel by viewModels()

    companion object {
        const val RESULT_ITEM_LIST = 0
        // Always returns a new list, list1's items before list2's; a null or empty input adds
        // nothing, so two nulls give an empty list.
        fun concatLists(list1: List<Any?>?, list2: List<Any?>?): ArrayList<Any?> {
            val result = ArrayList<Any?>()
            if (list1 != null && list1.isNotEmpty()) {
                result.addAll(list1)
            }
            if (list2 != null && list2.isNotEmpty()) {
                result.addAll(list2)
            }
            return result
        }
    }

    override fun handleError(error: Throwable, action: PurchaseRetryAction?) {
        // Cleared first so every error path, including the early announce return, leaves no
        // pending changes flagged.
        hasPendingChanges = false
        if (error is ApiException) {
            val apiInfo = error.errorInfo
            if (apiInfo != null) {
                // Only these two merge error codes are routed to an announce panel; every other
                // failure, including an ApiException without errorInfo, falls through to the error
                // dialog.
                val isMoveTarget = apiInfo.code == "SERVER_ERROR_ITEM_MERGE_INVALID" ||
                        apiInfo.code == "SERVER_ERROR_ITEM_MERGE_STACKMAX"
                if (isMoveTarget) {
                    // Merge failures are shown as an announce instead of the error dialog
                    hideNotices()
                    announceView.visibility = View.VISIBLE
                    showAnnounceById(apiInfo.announceId, null)
                    AnimationUtils2.startAnimation(this@ItemListActivity, announceLayout, View.VISIBLE)
                    // Returning here keeps the error dialog from appearing on top of the announce.
                    return
                }
            }
        }
        showErrorDialog(error, action)
    }

    fun hasEquipmentItems(): Boolean {
        if (selectedItems.isEmpty()) return false
        // True as soon as any selected item is in the equipment category; an empty selection gives
        // false.
        for (item in selectedItems) {
            if (item.item.category == "equipment") return true
        }
        return false
    }

    /**
     * Counts armory chest entries whose variant ids match those of the given entry.
     */
    fun countArmoryMatches(entry: ItemEntry): Int {
        // A missing or empty armory chest list yields 0, and entries without detail or variant are
        // skipped.
        val list = itemsByCategory["armoryChest"] ?: return 0
        if (list.isEmpty()) {
            return 0
        }
        var count = 0
        for (item in list) {
            item.detail ?: continue
            val eq = item.detail.variant ?: continue
            // Both primaryId and secondaryId must match; an entry sharing only one of them is not
            // counted.
            val sameBase = (eq.primaryId == entry.detail.variant.primaryId) &&
                    (item.detail.variant.secondaryId == entry.detail.variant.secondaryId)
            if (sameBase) {
                count++
            }
        }
        return count
    }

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

    override fun onRetryClick() {
        // Runs before the adapter check, so the UI result is applied even when no adapter is set.
        handleResultOnUi(-1, true)
        adapter ?: return
        // The item list is reloaded only after the fetch invokes this callback.
        val actionWithdrawReloading = NullableActionInvoker { loadItemList() }
        RetainerProvider.instance.fetchVentureOptions(null, null, actionWithdrawReloading, false, 11)
    }

    override fun showGilMoveNotice() {
        val transferView = detailView ?: return
        // Content and buttons are hidden so the announce replaces the transfer form instead of
        // overlaying it.
        transferView.contentArea?.visibility = View.GONE
        transferView.buttonArea?.visibility = View.GONE
        val message = MessageCatalog.instance.getMessage("Item_GilMove_Ng_Wkt_Retainer")
        // The !! throws if this fragment has no announce view.
        transferView.announce!!.show(message, null)
        AnimationUtils2.startAnimation(transferView.context, transferView.announceContainer, View.VISIBLE)
    }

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

    fun findItemEntry(category: String?, storageKey: String?): InventoryItem? {
        // Returns the first match in list order; a null category or storageKey only matches
        // entries whose field is also null.
        for (e in entries) {
            if (category == e.category && storageKey == e.storageKey) {
                return e
            }
        }
        return null
    }

}
