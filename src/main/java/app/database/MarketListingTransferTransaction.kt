/*
 * Puts an item up for sale under a retainer through one of three database updates. It then
 * refreshes the retainer's listing cache and the seller's storage cache. A supplied listing splits
 * the stack into a new row. A crystal with no listing is zeroed and listed again. Any other row is
 * moved into the retainer's listings. The caches are refreshed only after the database step
 * succeeds.
 */
package app.database

import android.content.ContentValues
import app.chat.serial.DatabaseCallback
import app.memory.RetainerStorage
import app.model.InventoryModels
import app.model.ItemWrapper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import net.sqlcipher.database.SQLiteDatabase

/**
 * 更新市场：雇员上架道具
 */
class MarketListingTransferTransaction(private val sellPrice : Int, private val baseItem: InventoryModels.ItemEntry, private val marketListingDto: ItemWrapper, private val retainerId : String, private val characterType : String, private val storageType : String) : DatabaseCallback<Any?>
{
    override fun execute(db: SQLiteDatabase): Boolean {
        val itemDao = ItemListDao(db)

        // The elvis branch runs only when the listing item is null, because this let always yields
        // a Boolean; the false receiver there is unused.
        val result = marketListingDto.item?.let {
            // 我是卖家 -> 增加寄售
            val newRecord = db.insert("t_item", null, itemDao.insertValuesForListing(it, retainerId, marketListingDto.item.sellPrice!!)) != -1L

            // 更新原道具数量
            val values = ContentValues().also {
                // Keeps the rest on the source row: a stack of 10 with 3 listed leaves 7.
                it.put("stack", baseItem.item.stack - marketListingDto.item.stack!!)
            }
            val dirtyItem = db.update("t_item", values, "itemId = ?", arrayOf(baseItem.item.itemId)) > 0

            // Infix and does not short-circuit, but both writes have already run; the split counts
            // as done only if the insert returned a row id and the update touched a row.
            newRecord and dirtyItem
        } ?: false.let {
            if(baseItem.item.storageType == "crystal"){
                // 水晶特殊逻辑

                // 1、清空原道具的itemId，数量变更为0
                val values = ContentValues().also {
                    // The crystal row is kept but loses its id and count, and the listing is
                    // inserted with the constructor price, not a price from the listing object.
                    it.put("itemId", "")
                    it.put("stack", 0)
                }
                val dirtyReset = db.update("t_item", values, "itemId = ?", arrayOf(baseItem.item.itemId)) > 0

                // 2、增加寄售
                val newRecord = db.insert("t_item", null, itemDao.insertValuesForListing(baseItem.item.item, retainerId, sellPrice.toString())) != -1L

                dirtyReset and newRecord
            }else {
                // 我是卖家 -> 修改保管状态为listing
                val values = ContentValues().also {
                    // Reassigns the same row to the retainer, so no new row is created and the
                    // stack is moved whole.
                    it.put("characterId", retainerId)
                    it.put("storageType", "listing")
                    it.put("sellPrice", sellPrice)
                    it.put("merchantState", 0)
                }
                db.update("t_item", values, "itemId = ?", arrayOf(baseItem.item.itemId)) > 0
            }
        }

        // On failure no cache is refreshed, though earlier writes in this call are not undone
        // here.
        if(!result) return false

        // 1、更新缓存寄售数据

        // 重新获取最新数据
        val listings = itemDao.queryItems(retainerId, "listing")
        // 更新缓存寄售数据
        val storage = RetainerStorage.instance ?: RetainerStorage().also { RetainerStorage.instance = it }.also { RetainerStorage.instance = it }
        storage.putItems(retainerId, "listing", listings)

        // 2、更新卖出位置道具数据
        if (characterType == "character") {
            // Selling from the player's own storage reloads that storage by the app-wide character
            // id; any other characterType value refreshes no seller storage.
            val cid = SightApplication.characterId!!
            val characterBackpack = itemDao.queryItems(cid, storageType)
            storage.putItems(cid, storageType, characterBackpack)
        } else if(characterType == "retainer") {
            val retainerBackpack = itemDao.queryItems(retainerId, storageType)
            storage.putItems(retainerId, storageType, retainerBackpack)
        }

        return result
    }
}
