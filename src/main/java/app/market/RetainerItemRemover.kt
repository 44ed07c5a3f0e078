/*
 * Deletes one item row for a retainer from t_item in the encrypted "app.db" database, matching on
 * characterId and itemId. After that it drops the item from the in-memory retainer cache and
 * passes the item to the presenter's item view. The cache and the view are touched only when at
 * least one row was actually deleted; otherwise the method returns early.
 */
package app.market

import app.memory.RetainerStorage
import app.chat.serial.SightDatabaseHelper
import app.model.InventoryModels
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import net.sqlcipher.database.SQLiteDatabase

internal class RetainerItemRemover(private val item: InventoryModels.ItemEntry,
                                   private val screen: FellowshipItemPresenter,
                                   private val retainerId: String) : (Void?) -> Unit {
    override fun invoke(void: Void?) {
        val context = SightApplication.R.getApplicationContext()
        val deleteItem = { database: SQLiteDatabase ->
            database.delete("t_item", "characterId = ? AND itemId = ?",
                    arrayOf(retainerId, item.item.itemId)) > 0
        }
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        val execute: Boolean? = if (helper == null) {
            null
        } else {
            // Runs the deletion inside a single transaction
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val result = deleteItem(database)
                // The transaction is marked successful before endTransaction, so the delete is
                // committed. If deleteItem throws, endTransaction still runs without this mark and
                // the delete is rolled back.
                database.setTransactionSuccessful()
                result
            } finally {
                database.endTransaction()
            }
        }
        // A null helper leaves execute null, so the !! throws a NullPointerException instead of
        // returning.
        if (!execute!!) {
            return
        }
        // It leaves the stored rows' cache too, or a later reading of the retainer's lists brings it back.
        RetainerStorage.instance?.removeItems(listOf(item.item.itemId))
        screen.itemView.onSelect(item)
    }
}
