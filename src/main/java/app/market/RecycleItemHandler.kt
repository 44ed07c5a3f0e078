/*
 * Sends a disposal request for an inventory item. On success the item's stats update runs against
 * the local database in a transaction; when it returns true, a CurrencyQueryCallback task is
 * queued. On failure the overlay is hidden and the error is shown with a retry action. The view,
 * the character id read at construction and mQuantity are shared with those follow-up callbacks.
 */
package app.market

import app.chat.serial.CoroutineTask
import app.chat.serial.SightDatabaseHelper
import app.database.ItemStatTask
import app.media.PlaybackQueue
import app.model.InventoryModels
import app.provider.BaseApiProvider
import app.provider.RecycleItemRequestData
import app.provider.RetainerProvider
import app.sqlcipher.ProtoUtil
import app.ui.view.RecycleBoxView
import com.quanefen.sight.SightApplication

class RecycleItemHandler
(val recycleBoxView: RecycleBoxView, private val mDatabaseHelper: PlaybackQueue) {

    // Read once when the handler is made, so every request and task it starts uses that character.
    private val mCharacterId: String = SightApplication.instance.myCharacterId

    val characterId: String get() = mCharacterId

    // The queue the buyback's follow-up tasks run on.
    val dataSource: PlaybackQueue get() = mDatabaseHelper

    // Read when a disposal succeeds, not when recycle is called, so ItemStatTask gets the value
    // set at that moment.
    var mQuantity: Int = 0

    /**
     * Item disposal
     *
     * @param item  item to dispose of
     */
    fun recycle(item: InventoryModels.ItemEntry) {
        // Show waiting period
        recycleBoxView.setLoadingOverlayVisible(true)

        val info = item.item
        val itemId = info.itemId
        // itemType must be non-null and hold a number, or this throws before the request is sent.
        val categoryId = info.itemType!!.toInt()
        RetainerProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                RecycleItemRequestData(categoryId, itemId)::invoke,
                null,
                {
                    // Update stats
                    val applicationContext = SightApplication.instance.applicationContext
                    val updateStatTask = ItemStatTask(mQuantity, item, mCharacterId)
                    val databaseHelper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
                    // Without a database helper the result is null, so no follow-up task is
                    // queued.
                    val result = if (databaseHelper == null) {
                        null
                    } else {
                        // Run the task inside a transaction
                        val database = ProtoUtil.openDatabase(databaseHelper, databaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
                        // endTransaction in finally commits only if setTransactionSuccessful was
                        // reached. When execute throws, the changes are rolled back and the
                        // exception propagates.
                        try {
                            val value = updateStatTask.execute(database)
                            database.setTransactionSuccessful()
                            value
                        } finally {
                            database.endTransaction()
                        }
                    }
                    // Only a Boolean true counts; null or any other value skips the queue.
                    val success = result == true
                    if (success) {
                        // Add to queue
                        val recycleTask = CoroutineTask(CurrencyQueryCallback(item, this@RecycleItemHandler, mCharacterId))
                        mDatabaseHelper.enqueue(recycleTask)
                    }
                },
                { error ->
                    // Show error
                    recycleBoxView.setLoadingOverlayVisible(false)
                    // RecycleRetry receives this handler and the item that failed.
                    recycleBoxView.onPurchaseError(error,
                        RecycleRetry(
                            this@RecycleItemHandler,
                            item))
                },
                null,
                true))
    }
}
