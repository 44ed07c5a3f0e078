/*
 * Runs the retainer item actions a view asks for: merging stacks, moving items or a currency count
 * between the character and retainers, deleting or selling, and reading retainer sales totals.
 * Each action shows loading and sends a request through RetainerProvider. On success it applies
 * the server's answer to the local SQLCipher database through inTransaction, then reports the new
 * state to ItemListView. On failure it hides loading and gives the view a retry object for the
 * same arguments. The dirty flag and the shared RetainerStorage are set by refresh, so dirty only
 * blocks retainer-crossing actions after refresh has run.
 */
package app.market

import android.content.ContentValues
import app.chat.serial.CoroutineTask
import app.chat.serial.SightDatabaseHelper
import app.database.AppDataAccess
import app.database.ItemActionTask
import app.database.ItemRelinkTransaction
import app.database.RecycleItemCallback
import app.database.StorageRepository
import app.media.PlaybackQueue
import app.memory.RetainerStorage
import app.model.InventoryModels.InventoryItem
import app.model.InventoryModels.ItemEntry
import app.model.RecycleInfo
import app.provider.BaseApiProvider
import app.provider.MergeItemData
import app.provider.MoveGilRequestCoroutine
import app.provider.MoveItemsRequestCoroutine
import app.provider.ProcessItemRequest
import app.provider.RetainerProvider
import app.sqlcipher.ProtoUtil
import app.ui.view.ItemListView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.ItemMergeResponse
import net.sqlcipher.database.SQLiteDatabase
import java.util.Calendar

/**
 * itemListView receives every result, message and error; taskRunner is used only by refresh to
 * queue the bag load.
 */
class RetainerItemController(internal val itemListView: ItemListView, val taskRunner: PlaybackQueue) {

    // Set when the profile's current world differs from its home world; retainer actions are refused then
    var dirty = false

    /**
     * The request sends the source item id before the target id, while the local relink uses the
     * to and from values that come back in the response.
     */
    fun mergeItems(type: String, storage: String, cid: String, itemTo: ItemEntry, itemFrom: ItemEntry) {
        itemListView.setLoading(true)
        RetainerProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            MergeItemData(type, storage, cid, itemFrom.item.itemId, itemTo.item.itemId)::invoke,
            onSuccess = { res: ItemMergeResponse? ->
                res?.let {
                    val executeTransaction = ItemRelinkTransaction(itemFrom.item.catalogId.toInt(), it.to, it.from, cid, itemFrom.item.itemId)
                    // If no database helper is available, inTransaction returns null and the !!
                    // throws, so the view is not updated.
                    inTransaction { db -> executeTransaction.execute(db) }!!
                    // Both items are read again after the transaction, so the view gets their
                    // state after the merge rather than the entries it was given.
                    itemListView.onStorageUpdated(type, storage, cid, StorageRepository.getItem(itemTo.item.itemId), StorageRepository.getItem(itemFrom.item.itemId))
                }

            },
            onFailure = { e: Exception -> itemListView.hideLoading(); itemListView.handleError(e, PurchaseRetryAction(itemFrom, itemTo, this, type, storage, cid)) },
            onCompleted = { itemListView.hideLoading() },
            disablePresetErrorDialog = true))
    }

    fun moveItem(count: Int, giver: InventoryItem, recipient: InventoryItem) {
        val charId = SightApplication.R.characterId
        // A party whose characterId equals the signed-in character is "character"; any other party
        // is "retainer".
        var fromType: String = if (giver.characterId == charId) {
            "character"
        } else {
            "retainer"
        }
        val sourceStrorage = fromType
        // fromType is reused here to hold the destination type. For example, a giver that is the
        // character and a recipient that is a retainer give "character" and then "retainer".
        fromType = if (recipient.characterId == charId) {
            "character"
        } else {
            "retainer"
        }

        // Only a move between different types is refused, so character-to-character and
        // retainer-to-retainer moves still go through while dirty.
        if ( dirty && fromType != sourceStrorage ) {
            itemListView.showGilMoveNotice()
            return
        }

        itemListView.setLoading(true)
        // The characterId values are force-unwrapped, so a null id on either party throws before
        // any request is sent.
        RetainerProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            MoveGilRequestCoroutine(count, sourceStrorage, giver.characterId!!, recipient.characterId!!, fromType)::invoke,
            onSuccess = CurrencyTransferAction(count, giver, recipient, this),
            onFailure = RetryOnErrorLambda(count, giver, recipient, this),
            onCompleted = ViewHideAction(this),
            disablePresetErrorDialog = true))
    }

    fun moveItems(fromType: String, fromCid: String, fromStorage: String, toType: String, toCid: String, toStorage: String, itemIds: List<String>) {
        // While dirty, any move that crosses the retainer boundary in either direction is refused
        // with a message and dropped without a request.
        if (dirty && (fromType == "retainer" && toType != "retainer")){
            itemListView.showMessage("Item_Move_Ng_Wkt_from_Retainer")
            return
        }
        if (dirty && (fromType != "retainer" && toType == "retainer")){
            itemListView.showMessage("Item_Move_Ng_Wkt_to_Retainer")
            return
        }
        itemListView.setLoading(true)
        // On success, ItemActionTask's Boolean result decides whether the view hears of the
        // transfer. On failure, the retry object is passed along with the destination cid and
        // storage.
        RetainerProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
                MoveItemsRequestCoroutine(fromType, fromCid, fromStorage, toCid, toStorage, toType, itemIds)::invoke,
                onSuccess = {
                    val actionResult = inTransaction { db -> ItemActionTask(itemIds, toCid, toStorage).execute(db) }!! as Boolean
                    if (actionResult) {
                        itemListView.onItemsTransferred(fromCid, fromStorage, toCid, toStorage, itemIds)
                    }
                },
                onFailure = { e: Exception -> itemListView.hideLoading(); itemListView.onItemError(e, MoveItemsRetry(this, fromType, fromCid, fromStorage, toType, toCid, toStorage, itemIds), toCid, toStorage) },
                onCompleted = null,
                disablePresetErrorDialog = true))
    }

    fun refresh() {
        val profile = AppDataAccess.loadProfile()
        // dirty becomes true exactly when currentWorld and world differ, and it stays that way
        // until the next refresh.
        dirty = (profile.currentWorld != profile.world)
        val storage = obtainRetainerStorage()
        // The cached entries and the storage's own flag are reset, so the queued BagDataLoader
        // starts from an empty storage.
        storage.primaryEntries.clear()
        storage.secondaryEntries.clear()
        storage.dirty = false
        val cid = SightApplication.R.characterId
        taskRunner.enqueue(CoroutineTask(BagDataLoader(cid!!, this)))
    }

    fun deleteOrSellItem(type: String, cid: String, storage: String, item: ItemEntry, deliveryMethod: Int, inventory: InventoryItem) {
        // Refuses delete for deliveryMethod 0 and sell for any other value with a message, then
        // returns without a request.
        if (dirty && type == "retainer") {
            itemListView.showMessage(
                if (deliveryMethod == 0) "Item_Delete_Ng_Wkt_Retainer"
                else "Item_Sell_Ng_Wkt_Retainer"
            )
            return
        }

        itemListView.setLoading(true)
        // The local update runs only when the response carries a non-null recycle value.
        RetainerProvider.getInstance().launchRequest(BaseApiProvider.ApiRequestData(
            ProcessItemRequest(deliveryMethod, type, cid, storage, item.item.itemId)::invoke,
            onSuccess = { itemDto: RecycleInfo? ->
                if (itemDto?.recycle != null) {
                    val actionResult = inTransaction { db ->
                        RecycleItemCallback(itemDto, item, deliveryMethod, inventory).execute(db) }!! as Boolean
                    if (actionResult) {
                        val itemId: String? = item.item.itemId
                        // The destination is null because the item leaves storage. A null itemId
                        // gives an empty list instead of a list holding null.
                        itemListView.onItemsTransferred(cid, storage, null, null, if (itemId != null) arrayListOf(itemId) else arrayListOf())
                        // After a sale (deliveryMethod 1), the owner's "currency" storage is read
                        // again and passed to the view.
                        if(deliveryMethod == 1) {
                            val itemList = StorageRepository.getStorageItems(inventory.characterId!!, "currency")
                            itemListView.onCurrencyLoaded(inventory.characterId!!, itemList)
                        }
                    }
                }
            },
            onFailure = { e: Exception -> itemListView.hideLoading(); itemListView.onItemError(e, DeleteOrSellRetry(this, type, cid, storage, item, deliveryMethod, inventory), cid, storage) },
            onCompleted = null,
            disablePresetErrorDialog = true))

    }

    fun getItemsFor(cid: String, storage: String): ArrayList<ItemEntry> {
        // The result is a new ArrayList, so the caller can change it without changing the list
        // that StorageRepository returned.
        return ArrayList(StorageRepository.getStorageItems(cid, storage))
    }

    fun refreshItems(characterId: String, items: List<String>) {
        // This task runs at once instead of being queued on taskRunner the way refresh's loader
        // is.
        CoroutineTask(CurrencyItemsLoader(this, items, characterId)).execute()
    }

    fun fetchSalesSummary(cid: String, resultProvider: ((Map<String, List<ItemEntry>>) -> Unit)?) {
        itemListView.setLoading(true)
        // A null result skips every step, while loading is still hidden through onCompleted.
        RetainerProvider.getInstance().fetchRetainerInfo(cid, onCompleted = {
            itemListView.hideLoading()
        }, callback = {
            if (it == null) return@fetchRetainerInfo
            obtainRetainerStorage().setPendingQuantity(it.items.size, cid)
            val sellPrice = it.soldPrice ?: 0L
            val exhibitionPrice = it.totalExhibitionPrice ?: 0L
            val updateSuccess = inTransaction { db ->
                db.update("t_retainer", ContentValues().apply {
                    // A missing soldPrice or totalExhibitionPrice is stored as 0 in the t_retainer
                    // row matched by retainerId.
                    put("soldPrice", sellPrice)
                    put("totalExhibitionPrice", exhibitionPrice)
                }, "retainerId = ?", arrayOf(cid)) > 0
            }!!
            val storages = StorageRepository.getRetainerStorages(cid)
            StorageRepository.setCharacterFlag(Calendar.getInstance().timeInMillis, cid, true)
            resultProvider?.invoke(storages)
        })
    }

    fun upsertInventoryItem(item: InventoryItem) {
        val primaryEntries = obtainRetainerStorage().primaryEntries
        // Entries match by owner and storage; a match is replaced at its index, so list order is kept.
        val existing = primaryEntries.find { it.characterId == item.characterId && it.storageType == item.storageType }
        // find returns the first matching entry, so if two entries share an owner and storage,
        // only the first one is replaced.
        if (existing == null) {
            primaryEntries.add(item)
            return
        }
        primaryEntries[primaryEntries.indexOf(existing)] = item
    }

    // Returns the shared retainer storage, creating it on first use
    private fun obtainRetainerStorage(): RetainerStorage {
        var storage = RetainerStorage.instance
        if (storage == null) {
            storage = RetainerStorage()
            RetainerStorage.instance = storage
        }
        return storage
    }

    // Runs the task in a transaction on the app database; null when the database helper is unavailable
    private fun <T> inTransaction(task: (SQLiteDatabase) -> T): T? {
        val helper = SightDatabaseHelper.getInstance(SightApplication.R.applicationContext, "app.db") ?: return null
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            val result = task(database)
            // The transaction is marked successful only when the task returns normally. If the
            // task throws, this line is skipped.
            database.setTransactionSuccessful()
            return result
        } finally {
            // Because this runs in finally, the transaction is always ended. Without the
            // successful mark, its changes are rolled back and the exception propagates.
            database.endTransaction()
        }
    }

}
