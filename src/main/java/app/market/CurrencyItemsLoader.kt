/*
 * CoroutineTask value holder that loads item entries for itemIds, cached in the process-wide
 * RetainerStorage and read from the app database when the cache has none, then shows them with the
 * character's currency storage items in the presenter's list view. clear turns the loading
 * indicator on and setValue turns it off.
 */
package app.market

import com.quanefen.sight.db.dao.app.ItemListDao
import app.model.InventoryModels
import app.chat.serial.CoroutineTask
import app.database.StorageRepository
import app.memory.RetainerStorage
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import app.database.BatchQueryTask
import com.quanefen.sight.SightApplication

class CurrencyItemsLoader(
    private val presenter: RetainerItemController,
    private val itemIds: List<String>,
    private val characterId: String) : CoroutineTask.ValueHolder<Any?> {
    override fun clear() {
        presenter.itemListView.setLoading(true)
    }

    override fun setValue(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val list = value as List<Any>
        presenter.itemListView.hideLoading()
        val list2 = StorageRepository.getStorageItems(characterId, "currency")
        presenter.itemListView.updateCharacterItems(list, characterId, list2)
    }

    override fun getValue(): Any? {
        // RetainerStorage.instance is created on first use and kept for later loads.
        var instance = RetainerStorage.instance
        if (instance == null) {
            instance = RetainerStorage()
            RetainerStorage.instance = instance
        }
        val findItems = instance.findItems(itemIds)
        var global: List<*> = findItems
        // Only an empty cache result leads to the database read; any non-empty result is returned
        // as is, even if it covers fewer ids than asked.
        if (findItems.isEmpty()) {
            // Nothing cached yet: read the items from the database and cache them
            val app = SightApplication.instance
            val appContext = app.applicationContext
            val helper = SightDatabaseHelper.getInstance(appContext, "app.db")
            val obj = if (helper == null) {
                null
            } else {
                val password = helper.password
                val db = ProtoUtil.openDatabase(helper, password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    // The items are read by their ids, as BatchQueryTask kind 3 does.
                    val list = ItemListDao(db).queryItemsByIds(itemIds)
                    // Marked successful before endTransaction in the finally block, which runs
                    // even if the query throws.
                    db.setTransactionSuccessful()
                    list
                } finally {
                    db.endTransaction()
                }
            }
            global = obj as List<*>
            // The singleton is read again before caching the rows.
            instance = RetainerStorage.instance
            if (instance == null) {
                instance = RetainerStorage()
                RetainerStorage.instance = instance
            }
            @Suppress("UNCHECKED_CAST")
            instance.addItems(global as List<InventoryModels.ItemEntry>)
        }
        return global



    }

}
