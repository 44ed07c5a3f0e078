/*
 * Runs one of two t_item operations chosen by mode, reading key and value differently in each.
 * Mode 0 takes them as characterId and catalogId and returns the stack of the first matching
 * crystal-storage row, or 0 when none matches. Any other mode takes them as itemId and sell price,
 * updates that row and mirrors the price into the cached entry in RetainerStorage.
 */
package app.database

import android.content.ContentValues
import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

class ItemStackAccessor(
    val key: String,
    val value: Int,
    val mode: Int
) : DatabaseCallback<Any?> {

    // Mode 0 reads a crystal stack count, any other mode stores an item's sell price
    override fun execute(
        database: SQLiteDatabase
    ): Any? {
        when (mode) {
            0 -> {
                val characterId = key
                val catalogId = value
                ItemListDao(database)
                var stack = 0
                // catalogId is passed as a string, because selection arguments are strings.
                val cursor = database.query(
                    "t_item",
                    arrayOf("stack"),
                    "characterId = ? AND catalogId = ? AND storageType = ?",
                    arrayOf(characterId, catalogId.toString(), "crystal"),
                    null,
                    null,
                    null
                )
                try {
                    if (cursor.moveToFirst()) {
                        stack = cursor.getInt(cursor.getColumnIndex("stack"))
                    }
                } finally {
                    // The cursor is closed in finally even if reading the column throws.
                    cursor.close()
                }
                return stack
            }

            else -> {
                val itemId = key
                val price = value
                ItemListDao(database)
                val contentValues = ContentValues()
                contentValues.put("sellPrice", price)
                val updateCount = database.update("t_item", contentValues, "itemId = ?", arrayOf(itemId))
                // An update of zero rows, or of more than one, returns false and leaves the cache
                // alone.
                if (updateCount != 1) {
                    return false
                }

                val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }
                val target = storage.allItems().firstOrNull {
                    it.item.itemId == itemId
                } ?: return true

                val map = storage.itemsByCharacter
                val srcList = map[target.item.characterId]!!.storageItemMap[target.item.storageType]!!
                val srcCopy = ArrayList(srcList)
                val target_idx = storage.indexOfItem(target)
                if (target_idx < 0) {
                    return true
                }

                // The copy shares element objects with the source list, so the price, stored as a
                // string, also shows through the old list before the copy replaces it.
                srcCopy[target_idx].item.item.sellPrice = price.toString()
                map[target.item.characterId]!!.storageItemMap[target.item.storageType] = srcCopy

                return true
            }
        }
    }
}
