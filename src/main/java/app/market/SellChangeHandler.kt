/*
 * After a sell change completes, updates the item's stored stack in app.db inside a transaction
 * and, only if that write reports success, logs an analytics event and tells the view the item
 * changed.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.ItemStackAccessor
import app.model.InventoryModels.ItemEntry
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

class SellChangeHandler(
    private val itemRef: ItemEntry,
    private val value: Int,
    private val owner: MarketListingController,
    private val type: Int,
) : (Void?) -> Unit {
    override fun invoke(it: Void?) {
        val itemId = itemRef.item.itemId
        val context = SightApplication.instance.applicationContext
        val accessor = ItemStackAccessor(itemId, value, 1)
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        val result = if (helper == null) {
            null
        } else {
            val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                accessor.execute(db).also { db.setTransactionSuccessful() }
            } finally {
                db.endTransaction()
            }
        }
        // The cast fails when no helper was available; a false result stops here without logging
        // or updating the view.
        if (!(result as Boolean)) return
        // A type equal to the owner's current page index logs the point event; any other value
        // logs the coin event.
        if (type != owner.pageIndex) {
            com.quanefen.sight.common.util.AnalyticsLog.logEvent(owner.context, "Coin_Paid_Market_Sell_Change", null)
        } else {
            com.quanefen.sight.common.util.AnalyticsLog.logEvent(owner.context, "Point_Paid_Market_Sell_Change", null)
        }
        owner.view.onItemUpdated(itemRef.item.itemId, itemRef.item.itemId)
    }
}
