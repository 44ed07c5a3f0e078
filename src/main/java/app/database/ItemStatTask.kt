/*
 * Does one of two database jobs, chosen by which constructor built the task: computing stat values
 * for an item's linked parameters, or rewriting a character's item row and currency stack and then
 * refreshing the shared RetainerStorage cache. Both constructors fill the same four fields with
 * values of different types, and execute casts them back according to kind, so each constructor
 * must stay paired with its branch. The number field acts as a patch flag in the stat branch and
 * as the currency base in the item branch.
 */
package app.database

import android.content.ContentValues
import app.chat.serial.DatabaseCallback
import app.db.dao.ItemRepository
import app.memory.RetainerStorage
import app.model.InventoryModels.ItemEntry
import app.model2.ItemConfig
import app.model2.ItemLink
import app.model2.NamedId
import app.util.StringUtils
import com.quanefen.sight.db.dao.app.ItemListDao
import java.io.Serializable
import kotlin.math.roundToInt
import net.sqlcipher.database.SQLiteDatabase

class ItemStatTask : DatabaseCallback<Any?> {

    /**
     * Set only by the constructors, as 0 for the stat calculation and 1 for the item update.
     * Execute treats any value other than 1 as the stat case.
     */
    val kind: Int
    val source: Serializable
    val data: Any
    val number: Int

    /**
     * With patchFlag 1 the stat branch reads the range's secondary pairs, and with any other value
     * the primary ones.
     */
    constructor(patchFlag: Int, config: ItemConfig, links: List<ItemLink>) {
        kind = 0
        number = patchFlag
        source = config
        data = links
    }

    constructor(flag: Int, entry: ItemEntry, characterId: String) {
        kind = 1
        number = flag
        source = characterId
        data = entry
    }

    override fun execute(db: SQLiteDatabase): Any? {
        when (kind) {
            1 -> {
                val characterId = source as String
                val entry = data as ItemEntry
                val itemListDao = ItemListDao(db)
                var deleted = false
                var decremented = true
                val deleteValues = ContentValues().apply {
                    put("characterId", characterId)
                    put("storageType", "bag")
                    put("itemType", 0)
                    put("dateLastModified", 0L)
                    put("sellPrice", "")
                }
                // The row for this itemId is rewritten to bag storage, with type 0, a zero
                // modification time and an empty sell price. The update counts as a success only
                // when exactly one row changes.
                if (db.update("t_item", deleteValues, "itemId = ?", arrayOf(entry.item.itemId)) == 1) {
                    deleted = true
                }
                // When itemType is 1 the price is also taken off the character's currency stack
                if (entry.item.itemType == 1) {
                    val currencyValues = ContentValues().apply {
                        // The stack is set, not decremented, to flag minus the sell price. For example,
                        // flag 500 and price 120 store 380.
                        put("stack", number - (entry.item.sellPrice?.toInt() ?: 0))
                    }
                    // This update must also change exactly one row; if no currency row, or
                    // several, exists for the character, the operation reports failure.
                    if (db.update("t_item", currencyValues, "characterId = ? AND storageType = ?", arrayOf(characterId, "currency")) != 1) {
                        decremented = false
                    }
                }
                // Decremented starts as true, so for items whose type is not 1 only the first
                // update decides the result.
                if (deleted && decremented) {
                    // The RetainerStorage instance is created when null. The item is dropped from
                    // the cache, then the character's items are read again through ItemListDao and
                    // stored under characterId, so the cache matches the rows just written.
                    var retainerStorage = RetainerStorage.instance
                    if (retainerStorage == null) {
                        retainerStorage = RetainerStorage()
                        RetainerStorage.instance = retainerStorage
                    }
                    retainerStorage.removeItems(StringUtils.wrapAsList(entry.item.itemId))
                    val itemList = itemListDao.getItemsByStorageType(characterId)
                    var retainerStorage2 = RetainerStorage.instance
                    if (retainerStorage2 == null) {
                        retainerStorage2 = RetainerStorage()
                        RetainerStorage.instance = retainerStorage2
                    }
                    retainerStorage2.putAllItems(characterId, itemList)
                    return true
                }
                return false
            }
            else -> {
                val config = source as ItemConfig
                val links = data as List<ItemLink>
                val itemDao = ItemRepository(db)
                val result = HashMap<NamedId, Int>()
                val uniqueNamedIds = HashSet<NamedId>()
                // A set removes repeated parameters and skips links without a param, so each
                // distinct parameter is queried once.
                for (link in links) {
                    link.param?.let { uniqueNamedIds.add(it) }
                }
                for (namedId in uniqueNamedIds) {
                    val id = namedId.id
                    // The three tables are cross-joined, each filtered to this parameter key, with
                    // rank as the item level, offsetX as the equip-slot category and offsetY as
                    // the item role. If any of the three has no matching row, no row comes back
                    // and the parameter is left out of the result.
                    val cursor = itemDao.db.rawQuery(
                        "SELECT t1.Value as itemlevel_value, t2.Value as equipslotcategory_value, t3.Value as itemrole_value FROM BaseParam_ItemLevel t1, BaseParam_EquipSlotCategory t2, BaseParam_ItemRole t3 WHERE t1.ItemLevel_key = ? AND t1.`Key` = ? AND t2.EquipSlotCategory_key = ? AND t2.`Key` = ? AND t3.ItemRole_key = ? AND t3.`Key` = ?",
                        arrayOf("" + config.rank, "" + id, "" + config.offsetX, "" + id, "" + config.offsetY, "" + id)
                    )
                    try {
                        if (cursor.moveToFirst()) {
                            val columnIndex = cursor.getColumnIndex("itemlevel_value")
                            val intValue = cursor.getInt(columnIndex)
                            val columnIndex2 = cursor.getColumnIndex("equipslotcategory_value")
                            val intValue2 = cursor.getInt(columnIndex2)
                            val columnIndex3 = cursor.getColumnIndex("itemrole_value")
                            val intValue3 = cursor.getInt(columnIndex3)
                            // Example: slot 100, role 80 and level 50 give 400000 / 100000 = 4.0,
                            // and an offset of 1 stores 3. Fractions round to the nearest whole
                            // number, with 2.5 becoming 3.
                            val itemRange = config.range
                            val pairs = if (number != 1) itemRange.primary else itemRange.secondary
                            var offsetValue = 0
                            // The offset is the second value of the first pair whose first value
                            // equals this parameter id, or 0 when no pair matches.
                            for (pair in pairs) {
                                if (pair.first == id) {
                                    offsetValue = pair.second
                                    break
                                }
                            }
                            // Stat value = slot * role * level / 100000, less the offset, rounded
                            result[namedId] = (intValue2.toDouble() * intValue3 * intValue / 100000 - offsetValue).roundToInt()
                        }
                    } finally {
                        cursor.close()
                    }
                }
                // The map holds only the parameters that produced a row, keyed by the NamedId
                // taken from the links.
                return result
            }
        }
    }
}
