/*
 * Saves a fetched retainer inventory and opens its items. Inventory data and sales history are
 * written in separate transactions on app.db, and a character flag is set with the current time. A
 * selection row with town, tax rate, active rack count and notify flag is then upserted. Finally
 * the saved retainer is read back through RetainerDao and handed to the presenter's view.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.RetainerDao
import app.database.StorageRepository
import app.database.TransactionHistoryWriter
import app.model.RetainerInventory
import app.model4.MarketListing
import app.query.ActionDispatcher
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import java.util.Calendar

class SaveListingSelection(
    private val retainer: MarketListing,
    private val presenter: RetainerMarketPresenter
) : (RetainerInventory?) -> Unit {

    override fun invoke(inventory: RetainerInventory?) {
        // A null inventory leaves everything untouched and opens nothing.
        if (inventory == null) return
        val listing = retainer.item
        val retainerId = listing.retainerId
        val context = SightApplication.instance.applicationContext
        val dispatcher = ActionDispatcher(2, retainerId, inventory)
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        // When no database helper is returned, this write is skipped without error.
        if (helper != null) {
            val database = ProtoUtil.openDatabase(
                helper, helper.password, "PRAGMA main.locking_mode = NORMAL"
            )
            // setTransactionSuccessful is reached only when execute does not throw, so a failing
            // write is not committed. The finally block always ends the transaction.
            try {
                dispatcher.execute(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        val historyContext = SightApplication.instance.applicationContext
        // Sales history uses its own transaction, so it still commits when the helper above was
        // null and that write was skipped.
        val historyWriter = TransactionHistoryWriter(retainerId, inventory.salesHistory)
        val historyHelper = SightDatabaseHelper.getInstance(historyContext, "app.db")
        if (historyHelper != null) {
            val database = ProtoUtil.openDatabase(
                historyHelper, historyHelper.password, "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                historyWriter.execute(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        // The flag for this retainer is stamped with the current time in milliseconds.
        StorageRepository.setCharacterFlag(
            Calendar.getInstance().getTimeInMillis(), retainerId, true
        )
        val town = inventory.town.toInt()
        val taxRate = inventory.taxRate.toInt()
        // Counts rack items whose merchantState is not 2. For example, statuses 1, 2 and 0 give a
        // count of 2.
        var count = 0
        for (item in inventory.marketRack) {
            if (item.merchantState != 2) {
                count += 1
            }
        }
        val selectionHelper = SightDatabaseHelper.getInstance(
            SightApplication.instance.applicationContext, "app.db"
        )
        val selectionSaved: Boolean? = if (selectionHelper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(
                selectionHelper, selectionHelper.password, "PRAGMA main.locking_mode = NORMAL"
            )
            try {
                // INSERT OR REPLACE overwrites a row that clashes on a unique key instead of
                // failing.
                val statement = database.compileStatement(
                    "INSERT OR REPLACE INTO t_market_listing_retainer_selection(retainerId, registeredTown, taxRate, listingCount, pushStatus) VALUES (?,?,?,?,?)"
                )
                statement.bindString(1, retainerId)
                statement.bindLong(2, town.toLong())
                statement.bindLong(3, taxRate.toLong())
                statement.bindLong(4, count.toLong())
                // The listing's notify Boolean is stored as 1 or 0.
                statement.bindLong(5, if (retainer.notify) 1L else 0L)
                statement.execute()
                statement.close()
                database.setTransactionSuccessful()
                true
            } finally {
                database.endTransaction()
            }
        }
        // Fails when the database could not be opened
        selectionSaved!!
        // Rereads the retainers that have a selection and returns without opening anything if none
        // matches this retainerId.
        val saved = RetainerDao.getRetainersWithSelection().firstOrNull {
            it != null && it.item.retainerId == retainerId
        } ?: return
        presenter.view.openRetainerItems(saved)
    }
}
