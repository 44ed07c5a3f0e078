/*
 * Handles a character acquisition response. It clears the loading state, shows the character's
 * skill, then resolves each (category, id) pair of the acquisition map to a catalog id and shows
 * the flat list. Each pair is looked up first in the item list of the shared RetainerStorage,
 * which is created on first use. On a miss the record is read from the game database and added to
 * that list, so later lookups of the same pair hit the cache. Pairs that resolve to nothing are
 * left out.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.dispatch4.CallbackDispatcher
import app.home.PurchaseViewModel
import app.memory.RetainerStorage
import app.model2.ItemActionFlag
import app.sqlcipher.ProtoUtil
import app.util.StringUtils
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import net.sqlcipher.database.SQLiteDatabase

internal class CharacterLoadHandler(
        private val owner: PendingRequestState
) : (CharacterAcquisitionResponse?) -> Unit {

    override fun invoke(response: CharacterAcquisitionResponse?) {
        // Loading is hidden and the state set to WAIT before the null check, so a null response
        // still takes the view out of loading.
        owner.categorySelectView.hideLoading()
        val state = PurchaseViewModel.State.WAIT
        owner.categorySelectView.setState(state)
        if (response == null) return
        owner.categorySelectView.showCharacterSkill(response.toCharacterSkill())
        val grouped = response.acquisition.toAcquisitionMap()
        val flatIds = ArrayList<Int>()
        for ((category, ids) in grouped) {
            for (id in ids) {
                // The shared storage is created and published on first use; the same check runs
                // again before a loaded entry is cached below.
                var cachedStorage = RetainerStorage.instance
                if (cachedStorage == null) {
                    cachedStorage = RetainerStorage()
                    RetainerStorage.instance = cachedStorage
                }
                // A match needs both actionType equal to the category and acquisitionId equal to
                // the id; the first such item wins.
                val bagEntry = cachedStorage.lock.items
                        .firstOrNull { item ->
                            item.actionType == category && item.acquisitionId == id
                        }
                // Entries missing from the in-memory cache are read from the game database and cached
                val bagFallback = bagEntry ?: run {
                    val context = SightApplication.instance.applicationContext
                    val loader = CallbackDispatcher(category, id)
                    val helper = SightDatabaseHelper.getInstance(context, "game.sqlite")
                    // With no helper for game.sqlite no read happens and the pair resolves to
                    // null.
                    val loaded = if (helper != null) {
                        val db: SQLiteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                        // endTransaction sits in finally, so it runs even when loadActionRecord
                        // throws; setTransactionSuccessful is reached only when the load returns.
                        try {
                            val result = loader.loadActionRecord(db) as ItemActionFlag?
                            db.setTransactionSuccessful()
                            result
                        } finally {
                            db.endTransaction()
                        }
                    } else {
                        null
                    }
                    if (loaded != null) {
                        var storage = RetainerStorage.instance
                        if (storage == null) {
                            storage = RetainerStorage()
                            RetainerStorage.instance = storage
                        }
                        val incoming = StringUtils.toSingletonList(loaded)
                        val catalog = storage.lock
                        catalog.items.addAll(incoming)
                        // Rebuilding keeps the first item per catalogId, so an entry whose
                        // catalogId is already cached is not duplicated: cached ids [5, 7] plus a
                        // loaded 5 stay [5, 7].
                        catalog.items = catalog.items.distinctBy { item -> item.catalogId }.toMutableList()
                    }
                    loaded
                }
                val finalEntry = bagFallback
                if (finalEntry != null) {
                    flatIds += finalEntry.catalogId
                }
            }
        }
        owner.categorySelectView.showItems(flatIds)
    }
}
