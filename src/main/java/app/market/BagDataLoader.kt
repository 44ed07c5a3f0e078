/*
 * Loads a character's bag, crystal, currency and chocobo bag storages in the background, then
 * counts items per type from the app database and hands both maps to the item list view. getValue
 * produces the map that is later passed into setValue. setValue runs the storage query inside a
 * database transaction and fills the list. Only after the retainer provider's venture-options
 * callback fires are the item list reloaded and a fellowship request task started.
 */
package app.market

import app.chat.serial.CoroutineTask
import app.chat.serial.SightDatabaseHelper
import app.database.StorageRepository
import app.database.TableAndStorageQuery
import app.model.InventoryModels.ItemEntry
import app.provider.RetainerProvider
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

class BagDataLoader(
    private val myCharacterId: String,
    private val bagRepository: RetainerItemController
) : CoroutineTask.ValueHolder<Map<String, Any?>> {
    override fun setValue(result: Map<String, Any?>) {
        val applicationContext = SightApplication.R.getApplicationContext()
        val storageQuery = TableAndStorageQuery(myCharacterId, 1)
        val helper = SightDatabaseHelper.getInstance(applicationContext, "app.db")
        val itemsByType = if (helper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = storageQuery.execute(database)
                // Marking success before endTransaction lets the read transaction finish normally,
                // and the finally block ends it even when execute throws.
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        @Suppress("UNCHECKED_CAST")
        bagRepository.itemListView.populateItems(result as Map<String, List<ItemEntry>>, itemsByType!! as Map<String, Int>)
        // The provider stores the retainers first; the screen then reads them back from RetainerStorage
        // and loads the equipment and armoury chest.
        RetainerProvider.getInstance()
            .fetchVentureOptions(callback = { bagRepository.itemListView.loadItemList(); FellowshipRequestTask(bagRepository).invoke() })
    }

    override fun clear() {}

    override fun getValue(): Map<String, Any?> {
        return StorageRepository.loadStoragesByTypes(
            myCharacterId,
            listOf("bag", "crystal", "currency", "chocoboBagFree", "chocoboBagPaid")
        )
    }
}
