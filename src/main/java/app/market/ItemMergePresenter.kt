package app.market

import kotlin.math.roundToInt
import app.chat.serial.SightDatabaseHelper
import app.database.AppDataAccess
import app.database.StorageRepository
import app.home.InventoryMergeViewModel
import app.home.InventoryMergeViewModel.CheckMergeItemValue
import app.image.ErrorDialogs
import app.listeners.CallbackDispatcher
import app.media.PlaybackQueue
import app.memory.RetainerStorage
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.provider.BaseApiProvider
import app.provider.BulkMergeErrorCallback
import app.provider.BulkMergeRequestData
import app.provider.RetainerProvider
import app.sqlcipher.ProtoUtil
import app.ui.adapter.ItemMergeStorageData
import app.ui.adapter.MergeItemData
import app.ui.view.ItemMergeView
import app.ui2.ActionClickListener
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.BulkMergeRequest
import com.quanefen.sight.dto.response.BulkMergeResponse
import util001.framework.init.ResourceKeys
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * Builds merge requests from the listener's checked groups in planMerges, then sends them one at a
 * time. processNextMerge takes the head of pendingRequests and sendMergeRequest posts it. On a
 * non-null response the callback calls processNextMerge again, until the queue is empty.
 */
class ItemMergePresenter(val itemMergeView: ItemMergeView, val model: PlaybackQueue?, listener: InventoryMergeViewModel) {
    /**
     * The constructor argument is stored under the MergeListener interface, so only those methods
     * are called on it.
     */
    val listener: MergeListener = listener
    /**
     * When true, processNextMerge stops the queue instead of sending the next request; this class
     * only reads it.
     */
    var inProgress = false
    /**
     * planMerges replaces this list and processNextMerge removes from its front, so the head is
     * always the next request to send.
     */
    var pendingRequests = ArrayList<BulkMergeRequest>()

    interface MergeListener {
        fun hideProgress()
        fun setPendingRequests(requests: ArrayList<ItemMergeStorageData>)
        fun getMergeGroups(): TreeMap<String, CheckMergeItemValue>
        fun showProgress()
        fun getMergeGroupList(): List<ItemMergeStorageData>
        fun clearProgress()
        fun onMergeCompleted(request: BulkMergeRequest, response: BulkMergeResponse)
    }

    /**
     * For each storage group with at least one checked item, the checked item ids (the keys of
     * getMergeGroups) are split into batches. Each id is paired with the target id list from that
     * group's mergeItemList. For example, 12 ids with distinct targets give a batch of 10 and a
     * batch of 2, and two ids sharing one target list end up in separate requests.
     */
    fun planMerges(item: InventoryItem) {
        val mergeGroups = listener.getMergeGroups()
        val mergeItems: List<CheckMergeItemValue> = mergeGroups.values.toList()
        val storageGroups: List<ItemMergeStorageData> = listener.getMergeGroupList()
        val newRequests: ArrayList<BulkMergeRequest> = ArrayList()
        for (toStorage in storageGroups) {
            val hasItems = mergeItems.any { candidate ->
                candidate.inventory.characterId == toStorage.storage.characterId && candidate.inventory.storageType == toStorage.storage.storageType
            }
            if (!hasItems) continue
            // filterTo into a LinkedHashMap keeps the TreeMap's key order, so batches follow
            // sorted item-id order.
            val storageItems = mergeGroups.filterTo(LinkedHashMap<String, CheckMergeItemValue>()) { it.value.inventory.characterId == toStorage.storage.characterId && it.value.inventory.storageType == toStorage.storage.storageType }
            val itemIds: ArrayList<String> = ArrayList()
            val linkedIds: ArrayList<List<String>> = ArrayList()
            for (itemId in storageItems.keys) {
                // mergeData is null when the id is not in this group's list; the id is still
                // batched, but with no target list added.
                val mergeData = toStorage.mergeItemList.find { it.item.item.itemId == itemId }
                val targetList = mergeData?.toItemIDList
                // A request holds at most 10 items and each target list only once
                if (itemIds.size >= 10 || linkedIds.contains(targetList)) {
                    newRequests.add(buildRequest(item, itemIds, toStorage.storage, linkedIds))
                    itemIds.clear()
                    linkedIds.clear()
                }
                itemIds.add(itemId)
                targetList?.let { linkedIds.add(it) }
            }
            // A trailing batch is sent only if it also holds a target list, so trailing ids that
            // had no target list are left out.
            if (itemIds.isNotEmpty() && linkedIds.isNotEmpty()) {
                newRequests.add(buildRequest(item, itemIds, toStorage.storage, linkedIds))
            }
        }
        // The list is replaced, not appended to, so calling planMerges again discards any unsent
        // requests.
        pendingRequests = newRequests
    }

    /**
     * Multiplies the queue length by a stored per-request time in milliseconds. A missing or
     * non-positive setting counts as one second per request, so 4 queued requests give 4.
     */
    fun computeEstimatedTime(item: InventoryItem): Int {
        val count = pendingRequests.size
        val avgResponseMs = SettingUtil.getPreferences().getInt("preference_firestore_env_location_api_time_ms", 0)
        val avgResponseSec = if (avgResponseMs <= 0) 1.0f else avgResponseMs.toFloat() / 1000.0f
        // Worked example: 3 requests at 2500 ms give 3 × 2.5 = 7.5, rounded up to 8 before being
        // rounded to the nearest whole number.
        return Math.ceil((count * avgResponseSec).toDouble()).toFloat().roundToInt()
    }

    /**
     * chosen runs only when fetchVentureOptions succeeds. On failure, the network error key gets a
     * fixed network message and any other key gets the error dialog. Both dialogs carry a retry
     * callback built from this presenter and chosen.
     */
    fun submitMerge(chosen: (() -> Unit)?) {
        RetainerProvider.getInstance().fetchVentureOptions(
            { chosen?.invoke() },
            { failure: Exception ->
                val ventureError = ErrorDialogs.throwableErrorKey(failure)
                if (ResourceKeys.networkErrorKey != ventureError) {
                    itemMergeView.showErrorDialog(failure, ItemMergeRetryCallback(this, chosen))
                } else {
                    itemMergeView.showMessageDialog("App_Common_Network_Invaild", ItemMergeRetryCallback(this, chosen))
                }
            },
            applyLoading = true,
        )
    }

    /**
     * A null response skips straight to the next queued request. A non-null one is written to the
     * local database, reported to the listener, then used to refresh both storage caches and
     * notify the view before the queue moves on.
     */
    fun sendMergeRequest(request: BulkMergeRequest, requestId: String?) {
        val provider = RetainerProvider.getInstance()
        val apiData = BaseApiProvider.ApiRequestData(BulkMergeRequestData(request)::invoke, null, { response: BulkMergeResponse? ->
            if (response == null) {
                processNextMerge()
            } else {
                val itemIdList = request.from.itemIdList
                val applicationContext = SightApplication.R.applicationContext
                val mergeTask = CallbackDispatcher(3, itemIdList, response)
                val dbHelper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                // Without a helper, the database write is skipped, but the listener, cache refresh
                // and queue still proceed.
                if (dbHelper != null) {
                    // endTransaction in the finally block runs even when run throws, and
                    // setTransactionSuccessful is reached only when run returns normally.
                    val db = ProtoUtil.openDatabase(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        mergeTask.run(db)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
                listener.onMergeCompleted(request, response)
                // Both the source and the destination caches are reset, since a merge changes
                // stacks on each side.
                refreshCache(response.from.cid, response.from.storage, response.from.isRetainer)
                refreshCache(response.to.cid, response.to.storage, response.to.isRetainer)
                itemMergeView.onMergeSuccess()
                processNextMerge()
            }
        }, null, null, true, false)
        // Retryable keys (network, timeout, generic retry, offline) offer a retry of this same
        // request with the id the failure supplies. Any other key offers a report dialog.
        // processNextMerge is not called here, so the queue does not advance on failure.
        apiData.onFailure = BulkMergeErrorCallback({ failure: Exception, failedRequestId: String ->
            listener.showProgress()
            val code = ErrorDialogs.throwableErrorKey(failure)
            if (code in listOf(ResourceKeys.networkErrorKey, "APP_ERROR_TIMEOUT_RETRY", ResourceKeys.retryErrorKey, "APP_ERROR_OFFLINE_RETRY")) {
                itemMergeView.showRetryDialog(BulkMergeAction(this, request, failedRequestId))
            } else {
                itemMergeView.showReportDialog(ReportErrorAction(this, failure))
            }
        }, apiData)
        // A null or empty id launches without setting requestId. Otherwise the given id is set on
        // the request before launch.
        if (requestId == null || requestId.isEmpty()) provider.launchRequest(apiData)
        else {
            apiData.requestId = requestId
            provider.launchRequest(apiData)
        }
    }

    /**
     * Creates the shared RetainerStorage singleton if it is missing. Non-retainer storages are
     * then reloaded by character and storage name, retainers by character id only.
     */
    private fun refreshCache(cid: String, storage: String, isRetainer: Boolean) {
        var retainerStorage = RetainerStorage.instance
        if (retainerStorage == null) {
            retainerStorage = RetainerStorage()
            RetainerStorage.instance = retainerStorage
        }
        // The cached list is emptied so the repository reads the storage back from the database.
        retainerStorage.putItems(cid, storage, emptyList())
        if (!isRetainer) {
            StorageRepository.getStorageItems(cid, storage)
        } else {
            StorageRepository.getRetainerStorages(cid)
        }
    }

    /**
     * Sends the head of the queue, or tells the view the merge finished when the queue is empty.
     * The target lists from planning are discarded and rebuilt from the current cache, which
     * refreshCache resets after each earlier merge in the run.
     */
    fun processNextMerge() {
        val maybeRequest = pendingRequests.firstOrNull() ?: run {
            itemMergeView.onMergeFinished()
            return
        }
        var mergeRequest = maybeRequest.copy()
        // The cancel check comes after the empty check, so an empty queue reports finished even
        // while inProgress is true. A cancelled head stays in the queue.
        if (inProgress) {
            listener.clearProgress()
            itemMergeView.onMergeCancelled()
            return
        }
        var storage = RetainerStorage.instance
        if (storage == null) {
            storage = RetainerStorage()
            RetainerStorage.instance = storage
        }
        val targetItems = storage.getItems(mergeRequest.to.cid, mergeRequest.to.storage)
        val mergeItemIds: ArrayList<List<String>> = ArrayList()
        for (itemId in mergeRequest.from.itemIdList) {
            val sourceItem = StorageRepository.getItem(itemId)
            // Stacks of the same item only. A source item with no cache entry is compared with null values.
            val targets = targetItems.filter { it.item.catalogId == sourceItem?.item?.catalogId && it.item.hq == sourceItem?.item?.hq && it.item.masterpiece == sourceItem?.item?.masterpiece && it.item.merchantState == 0 }
            // One list is added per source id, in the order of itemIdList, so the n-th source item
            // pairs with the n-th target list. A source with no matching stack gets an empty list.
            mergeItemIds.add(targets.map { it.item.itemId }.toMutableList())
        }
        // from is kept as it was; only itemIdLists in to is substituted.
        mergeRequest = BulkMergeRequest(mergeRequest.from.copy(), mergeRequest.to.copy(itemIdLists = mergeItemIds))
        // The head is removed before sending, so the processNextMerge in the success callback
        // picks up the following request.
        pendingRequests.removeFirst()
        sendMergeRequest(mergeRequest, null)
    }

    /**
     * Pairs the source storage's stackable items with matching stacks in every other known storage
     * and hands all groups to the listener. The view then gets the number of distinct source items
     * mergeable into enabled groups that need no rename.
     */
    fun startMerge(item: InventoryItem) {
        val mergeGroups: ArrayList<ItemMergeStorageData> = ArrayList()
        var storage = RetainerStorage.instance
        if (storage == null) {
            storage = RetainerStorage()
            RetainerStorage.instance = storage
        }
        val allStorages = storage.getEntries()
        val mergeItems = filterStackableItems(item)
        // Nothing to merge without stackable items, or when retainer and buddy storages are both invalid
        if (mergeItems.isEmpty() ||
            (allStorages.any { it.storageType == "invalid_retainer" } && allStorages.any { it.storageType == "invalid_buddy" })
        ) {
            listener.setPendingRequests(mergeGroups)
            itemMergeView.showMergeableCount(0, true)
            return
        }
        val config = AppDataAccess.loadProfile()
        // mergeAll is true when the current world differs from the profile's world.
        val mergeAll = config.currentWorld != config.world
        for (toStorage in allStorages) {
            val isSource = toStorage.characterId == item.characterId
            val isSourceType = toStorage.storageType == item.storageType
            // The source storage itself and the invalid placeholder storages are never merge
            // targets.
            if (isSource && isSourceType ||
                "invalid_retainer" == toStorage.storageType ||
                "invalid_buddy" == toStorage.storageType
            ) continue

            // Only storages with a count have their items read; other storages are still listed,
            // with no items.
            val useBags = toStorage.count != null
            val activeId = SightApplication.R.getCharacterId()
            // When the worlds match, every storage counts as same-world. Otherwise only storages
            // on the source's side of the active character do: for a source owned by the active
            // character, only that character's storages qualify.
            val isSameWorld = !mergeAll || if (item.characterId == activeId) toStorage.characterId == activeId else toStorage.characterId != activeId

            val targetItems: ArrayList<MergeItemData> = ArrayList()
            if (useBags) {
                val matchedItems = filterStackableItems(toStorage)
                for (source in mergeItems) {
                    val matches = matchedItems.filter { it.item.catalogId == source.item.catalogId && it.item.hq == source.item.hq && it.item.masterpiece == source.item.masterpiece }
                    if (matches.isEmpty()) continue
                    // Each source stack gets the total of all source stacks of its item with its HQ flag and
                    // quality, e.g. stacks of 3 and 5 each report 8.
                    val sourceStacks = mergeItems.filter { it.item.catalogId == source.item.catalogId && it.item.hq == source.item.hq && it.item.masterpiece == source.item.masterpiece }
                    val quantity = sourceStacks.sumOf { it.item.stack }
                    val availableQty = matches.sumOf { it.item.stack }
                    // The !! on either icon throws if the source or the target entry has no icon.
                    targetItems.add(MergeItemData(quantity, availableQty, matches.map { it.item.itemId }, item.icon!!, toStorage.icon!!, source))
                }
            }
            mergeGroups.add(ItemMergeStorageData(toStorage, useBags, isSameWorld, targetItems))
        }

        val mergeItemList: ArrayList<MergeItemData> = ArrayList()
        for (group in mergeGroups) {
            if (group.enable && group.mergeItemList.isNotEmpty() && !group.storage.renameRequired) {
                mergeItemList.addAll(group.mergeItemList)
            }
        }
        // A source stack can match several storages, so ids are deduplicated and each item is
        // counted once, with the first occurrence kept.
        val seenIds = HashSet<String>()
        val distinctList = ArrayList<MergeItemData>()
        for (value in mergeItemList) {
            if (seenIds.add(value.item.item.itemId)) {
                distinctList.add(value)
            }
        }
        listener.setPendingRequests(mergeGroups)
        itemMergeView.showMergeableCount(distinctList.size, false)
    }

    companion object {
        @JvmStatic
        fun buildRequest(item: InventoryItem, itemIds: ArrayList<String>, toStorage: InventoryItem, linkedIds: ArrayList<List<String>>): BulkMergeRequest {
            val fromIds = ArrayList<String>()
            val toIds = ArrayList<List<String>>()
            fromIds.addAll(itemIds)
            toIds.addAll(linkedIds)
            val from = BulkMergeRequest.BulkMergeFromRequest(item.characterId!!, item.characterId != SightApplication.R.getCharacterId(), item.storageType, fromIds)
            val to = BulkMergeRequest.BulkMergeToRequest(toStorage.characterId!!, toStorage.characterId != SightApplication.R.getCharacterId(), toStorage.storageType, toIds)
            return BulkMergeRequest(from, to)
        }

        // Stackable items of the storage; for another character only its bag is read
        @JvmStatic
        fun filterStackableItems(item: InventoryItem): ArrayList<ItemEntry> {
            val current = SightApplication.R.getMyCharacter()
            val entries = if (item.characterId == current.contentId) {
                StorageRepository.getStorageItems(current.contentId, item.storageType)
            } else {
                StorageRepository.getStorageItems(item.characterId!!, "bag")
            }
            return entries.filterTo(ArrayList()) { entry ->
                val itemInfo = entry.config
                // Entries without item data, non-stackable items and entries on the market
                // (merchant state not 0) are dropped.
                itemInfo != null && itemInfo.maxStack.toInt() > 1 && entry.item.merchantState == 0
            }
        }
    }
}
