/*
 * Moves stack counts from a source item to a target item in the database, then reloads the cached
 * item lists of the characters that own them. The target row is always written; the source row is
 * updated when a source object is given and deleted otherwise.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import app.model.InventoryModels
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * 变质删除操作
 */
class ItemRelinkTransaction(
    private val catalogId : Int,
    private val toItem: InventoryModels.BaseItem,
    private val fromItem: InventoryModels.BaseItem?,
    private val characterId : String,
    private val fromItemId : String
) : DatabaseCallback<Any?>
{
    override fun execute(db: SQLiteDatabase): Boolean {
        val itemDao = ItemListDao(db)

        // 数量变更
        itemDao.updateStackValues(toItem)
        if (fromItem != null) {
            itemDao.updateStackValues(fromItem)
        } else {
            // With no source object, the source row is removed, matched on owner, item id and
            // catalog together.
            db.delete("t_item", "characterId = ? and itemId = ? and catalogId = ?", arrayOf(characterId, fromItemId, catalogId.toString()))
        }

        // 缓存变更
        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }.also { RetainerStorage.instance = it }
        storage.findItems(listOf(fromItemId, toItem.itemId)).let { items ->
            // Note: 原始道具，可能为空
            items.find { it.item.itemId == fromItemId }?.let {
                // Reloads the owner's whole list from the database rather than patching one entry;
                // an item not found in the cache is skipped.
                val xid = it.item.characterId
                itemDao.getItemsByStorageType(xid).let {
                    storage.putAllItems(xid, it)
                }
            }
            // Note: 变质以后的道具
            items.find { it.item.itemId == toItem.itemId }?.let {
                val xid = it.item.characterId
                itemDao.getItemsByStorageType(xid).let {
                    storage.putAllItems(xid, it)
                }
            }
        }

        // Returns true on every path that does not throw, whatever the update and delete calls
        // report.
        return true
    }
}
