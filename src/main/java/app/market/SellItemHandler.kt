/*
 * Takes a listing result and moves the inventory item into the market listing in one database
 * transaction, then logs an analytics event and shows the listed item. A null listing returns
 * before any work.
 */
package app.market

import com.quanefen.sight.common.util.AnalyticsLog
import app.chat.serial.SightDatabaseHelper
import app.database.MarketListingTransferTransaction
import app.model.InventoryModels
import app.model.ItemWrapper
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

class SellItemHandler(
        val retainerId: String,
        val characterType: String,
        val storageType: String,
        val baseItem: InventoryModels.ItemEntry,
        val worldId: Int,
        val parent: MarketListingController,
        val sellType: Int
) : (ItemWrapper?) -> Unit {
    override fun invoke(listing: ItemWrapper?) {
        listing ?: return
        val context = SightApplication.instance.applicationContext
        // The transfer takes the world, source item, new listing, retainer, character type and
        // storage type together in one call.
        val transaction = MarketListingTransferTransaction(worldId, baseItem, listing, retainerId, characterType, storageType)
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        val result = if (helper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                // Marks success only after execute returns; a throw leaves the transaction
                // unmarked and endTransaction in finally still ends it.
                transaction.execute(database).also { database.setTransactionSuccessful() }
            } finally {
                database.endTransaction()
            }
        }
        if (result!!) {
            // The event name depends on sellType: equal to the parent's page index, e.g. sellType
            // 1 with pageIndex 1, gives the point event; any other value gives the coin event.
            AnalyticsLog.logEvent(parent.context, if (sellType == parent.pageIndex) "Point_Paid_Market_Sell_Add" else "Coin_Paid_Market_Sell_Add", null)
            val item = listing.item
            // Prefers the listing's own item id, falling back to the base inventory item's id when
            // the listing has no item.
            val itemId = (if (item != null) item.itemId else baseItem.item.itemId)!!
            parent.view.showListedItem(itemId, baseItem.item.itemId)
        }
    }
}
