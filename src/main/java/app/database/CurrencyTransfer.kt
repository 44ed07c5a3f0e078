/*
 * Sets the currency stack of two characters to given values and, when both database writes hit
 * exactly one row each, copies the new stacks into the shared in-memory item cache. It runs as a
 * database callback, so the caller supplies the open database and any transaction around it. The
 * cache is the instance held in RetainerStorage.instance, created here if it is absent.
 */
package app.database

import android.content.ContentValues
import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class CurrencyTransfer(
    val fromCid: String,
    val fromStack: Int,
    val toStack: Int,
    val toCid: String
) : DatabaseCallback<Any?> {

    /**
     * Both updates use the same filter, and the stacks are written as given rather than added or
     * subtracted, so the caller must compute the final amounts first.
     */
    override fun execute(database: SQLiteDatabase): Any? {
        val whereArgs = arrayOf(fromCid)
        ItemListDao(database)

        val fromCv = ContentValues()
        fromCv.put("stack", fromStack)
        val fromUpdated = database.update(
            "t_item",
            fromCv,
            "characterId = ? AND storageType = 'currency'",
            whereArgs
        )

        val toCv = ContentValues()
        toCv.put("stack", toStack)
        val toUpdated = database.update(
            "t_item",
            toCv,
            "characterId = ? AND storageType = 'currency'",
            arrayOf(toCid)
        )

        // Example: if toCid has no currency row, toUpdated is 0, so success is false, the cache is
        // left alone and false is returned.
        val success = fromUpdated == 1 && toUpdated == 1
        if (success) {
            // 캐시 인스턴스가 없으면 새로 만든다.
            var storage = RetainerStorage.instance
            if (storage == null) {
                storage = RetainerStorage()
                RetainerStorage.instance = storage
            }
            val map = storage.itemsByCharacter

            // 메모리 캐시의 itemId == 1 항목의 stack도 DB와 맞춘다.
            val storageType = "currency"
            val fromOwned = map[fromCid]
            val fromList = fromOwned?.storageItemMap?.get(storageType)
            // Finds the cached entry with catalogId 1. For catalogIds [3, 1] the index is 1; a
            // missing character or list gives -1, and that side is skipped.
            val fromIdx = fromList?.indexOfFirst { it.item.catalogId == 1 } ?: -1
            if (fromIdx >= 0) {
                // toMutableList copies only the list, and its elements are the cached objects
                // themselves, so setting stack here changes the cached entry.
                map[fromCid]!!.storageItemMap[storageType]!!.toMutableList()[fromIdx].item.item.stack = fromStack
            }

            val toOwned = map[toCid]
            val toList = toOwned?.storageItemMap?.get(storageType)
            val toIdx = toList?.indexOfFirst { it.item.catalogId == 1 } ?: -1
            if (toIdx >= 0) {
                map[toCid]!!.storageItemMap[storageType]!!.toMutableList()[toIdx].item.item.stack = toStack
            }
        }
        return success
    }
}
