/*
 * Loads item definitions from an SQLCipher database and turns them into catalog entries, joining
 * each item with its UI category, kind and optional equip-slot data. queryItemsByKeys splits the
 * requested keys into batches of up to 500, runs the shared itemQuery with an OR-ed key filter for
 * each batch, and maps every row through readItem. Items in the stain group then get their
 * matching unit looked up through GameDataLoader before results are paired with the requested
 * entries. readItemSortKey and readElementInfo are separate cursor mappers for other queries on
 * similar rows.
 */
package app.db.dao

import app.sqlcipher.getIntByColumn
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.quanefen.sight.common.util.SettingUtil
import com.google.gson.reflect.TypeToken
import app.model.Catalog.CatalogItem
import app.model.Catalog.EntryKey
import app.model.EnqueteDeserializer
import app.model2.ItemCategoryInfo
import app.model2.ItemConfig
import app.model2.ItemConfig.PairLists
import app.model2.ItemSortKey
import app.model2.NamedIntList
import app.model2.RankedRecord
import app.model2.TaggedId
import activity.tracker.GameDataCache
import app.database.GameDataLoader
import java.io.StringReader
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import dao.BaseDao

class ItemRepository(database: SQLiteDatabase) : BaseDao(database) {

    /**
     * Every column alias here is read by name in readItem and readItemSortKey, so renaming one
     * means updating those reads too; the LEFT JOIN with Slot != 0 leaves the equip columns NULL
     * for unslotted items, and callers append a WHERE clause directly onto this string.
     */
    val itemQuery =
        "SELECT t1.*, t2.Key as ItemCategoryKey, t2.Name_$language as ItemCategoryName, " +
                "t2.Priority as ItemCategoryPriority, t2.SightFontIcon as ItemCategoryIcon," +
                "t3.Key as ItemKindKey, t3.Name_$language as ItemKindName, " +
                "t3.SightFontIcon as ItemKindIcon," +
                "t4.Key as EquipSlotCategoryKey, " +
                "t4.SightEquipBlock as EquipBlock, " +
                "t4.SightEquipSlot as EquipSlot, " +
                "t4.SightFontIcon as EquipSlotCategoryIcon " +
                "FROM Item t1 " +
                "INNER JOIN ItemUICategory t2 ON t1.UICategory = t2.Key " +
                "INNER JOIN ItemUIKind t3 ON t3.Key = t2.Kind " +
                "LEFT JOIN EquipSlotCategory t4 ON t1.Slot = t4.Key AND t1.Slot != 0"

    /**
     * Gson with a custom deserializer for PairLists, used by readItem to parse each row's Data
     * column.
     */
    private val gson = GsonBuilder().apply {
        registerTypeAdapter(ItemConfig.PairLists::class.java, EnqueteDeserializer())
    }.create()

    fun queryItemsByKeys(entries: List<EntryKey>): ArrayList<CatalogItem> {
        // The group id that marks stain items, resolved by name from the shared game-data cache on
        // every call.
        val stainId = GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")
        val result = arrayListOf<CatalogItem>()
        if (entries.isEmpty()) {
            return result
        }

        val itemDefines = arrayListOf<ItemConfig>()

        // The loop bound is the last batch index: for 1200 keys, div is 2 and mod is 200, so loop
        // is 2 and batches are 0..2; for 1000 keys, mod is 0, so loop drops to 1 and no empty
        // third batch is run.
        val div = entries.size / 500
        val mod = entries.size % 500
        val loop = div + if (mod > 0) 0 else -1

        //keysを500個ずつに分割してクエリする
        for (index in 0..loop) {
            val where = StringBuilder(" WHERE ")
            //配列サイズは最終ループの余り個数か500
            val size = if (index == loop) {
                // With 1200 keys and loop 2 this gives 1200 - 1000 = 200; with 1000 keys and loop
                // 1 it gives a full 500.
                entries.size - loop * 500
            } else {
                500
            }
            val keys = arrayOfNulls<String>(size)
            for (keyIndex in 0 until size) {
                where.append("t1.Key = ?")
                if (keyIndex != size - 1) {
                    where.append(" OR ")
                }
                // Keys are bound as string arguments, one per placeholder, in the same order the
                // "t1.Key = ?" terms were appended.
                keys[keyIndex] = entries[index * 500 + keyIndex].key.toString()
            }
            // A local copy shadows the property so each batch starts from the base query and only
            // its own WHERE clause.
            val itemQuery = itemQuery + where
            val cursor = db.rawQuery(itemQuery, keys)
            try {
                while (cursor.moveToNext()) {
                    itemDefines.add(readItem(cursor))
                }
            } finally {
                cursor.close()
            }
        }

        // Collects the distinct unit indexes of stain items so all of them are loaded in one call,
        // and the loader is skipped entirely when there are none.
        val units = itemDefines
            .filter { it.groupId == stainId }
            .map { it.index }
            .distinct()
            .run {
                if (this.isEmpty()) emptyList()
                else GameDataLoader.loadUnitsByIds(this)
            }

        // Output follows the order of entries, not database order; an entry whose key returned no
        // row is skipped, and a key repeated in entries yields one CatalogItem per occurrence.
        entries.forEach { e ->
            val item = itemDefines.find { it.id == e.key } ?: return@forEach

            val stain = if (item.groupId == stainId) {
                // Null when no loaded unit matches the item's index, otherwise a one-element list;
                // non-stain items also get null.
                units.find { it.id == item.index }?.let { listOf(it) }
            } else {
                null
            }
            result.add(CatalogItem(e, item, stain))
        }

        return result
    }

    /**
     * Maps the current row of a cursor built from itemQuery to an ItemConfig; the caller owns the
     * cursor position and closing it.
     */
    fun readItem(cursor: Cursor): ItemConfig {
        var elem: RankedRecord? = null
        // The equip-slot record is built only when the LEFT JOIN matched, which itemQuery limits
        // to rows whose Slot is non-zero.
        if (!cursor.isNull(cursor.getColumnIndex("EquipSlotCategoryKey"))) {
            elem = RankedRecord(
                cursor.getIntByColumn("EquipSlotCategoryKey"),
                cursor.getIntByColumn("EquipBlock"),
                cursor.getIntByColumn("EquipSlot"),
                cursor.getString(cursor.getColumnIndex("EquipSlotCategoryIcon")),
            )
        }

        val pairJson = cursor.getString(cursor.getColumnIndex("Data"))
        var pairList: PairLists? = null
        if (pairJson != null) {
            // Lenient parsing lets the reader accept JSON that strict mode would reject; a NULL
            // Data column leaves pairList null.
            val jsonReader = JsonReader(StringReader(pairJson)).apply {
                isLenient = true
            }
            pairList = gson.fromJson(jsonReader, TypeToken.get(PairLists::class.java))
        }

        // Japanese settings choose the ItemConfig constructor that also takes the Reading column
        // as a second name field.
        val jpName = SettingUtil.getLanguageCode() == "ja"

        val key = cursor.getIntByColumn("Key")
        val category = cursor.getIntByColumn("Category")
        val arrayStorage = cursor.getIntByColumn("CategoryArg")
        val uiKey = cursor.getIntByColumn("ItemCategoryKey")
        val uiType = cursor.getIntByColumn("ItemKindKey")
        val uiTypeUnit = TaggedId(
            cursor.getString(cursor.getColumnIndex("ItemKindName")),
            uiType,
            cursor.getString(cursor.getColumnIndex("ItemKindIcon")),
        )
        val uiInfo = ItemCategoryInfo(
            uiKey,
            uiTypeUnit,
            cursor.getString(cursor.getColumnIndex("ItemCategoryName")),
            cursor.getIntByColumn("ItemCategoryPriority"),
            cursor.getString(cursor.getColumnIndex("ItemCategoryIcon")),
        )
        val searchCategory = cursor.getIntByColumn("SearchCategory")
        // Both branches pass the same columns in the same order except for the extra Reading
        // value, so any new field must be added to both.
        if (!jpName) {
            return ItemConfig(
                key,
                category,
                arrayStorage,
                uiInfo,
                searchCategory,
                cursor.getString(cursor.getColumnIndex("Name_$language")),
                cursor.getIntByColumn("Level"),
                cursor.getIntByColumn("EquipLevel"),
                elem,
                cursor.getIntByColumn("Slot"),
                cursor.getIntByColumn("Role"),
                cursor.getIntByColumn("CondClassJob"),
                cursor.getIntByColumn("SearchItemLevelId"),
                cursor.getIntByColumn("SortId"),
                cursor.getIntByColumn("StackMax"),
                cursor.getInt(cursor.getColumnIndex("OnlyOne")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisablePassedOthers")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisableAbandon")) != 1,
                cursor.getInt(cursor.getColumnIndex("Stain")) != 0,
                cursor.getIntByColumn("SellPrice"),
                cursor.getIntByColumn("Stain"),
                cursor.getIntByColumn("HQ"),
                cursor.getIntByColumn("Masterpiece"),
                cursor.getIntByColumn("MateriaSocket"),
                pairList,
                cursor.getIntByColumn("SortCategory"),
            )
        } else {
            return ItemConfig(
                key,
                category,
                arrayStorage,
                uiInfo,
                searchCategory,
                cursor.getString(cursor.getColumnIndex("Name_$language")),
                cursor.getString(cursor.getColumnIndex("Reading_$language")),
                cursor.getIntByColumn("Level"),
                cursor.getIntByColumn("EquipLevel"),
                elem,
                cursor.getIntByColumn("Slot"),
                cursor.getIntByColumn("Role"),
                cursor.getIntByColumn("CondClassJob"),
                cursor.getIntByColumn("SearchItemLevelId"),
                cursor.getIntByColumn("SortId"),
                cursor.getIntByColumn("StackMax"),
                cursor.getInt(cursor.getColumnIndex("OnlyOne")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisablePassedOthers")) != 0,
                cursor.getInt(cursor.getColumnIndex("DisableAbandon")) != 1,
                cursor.getInt(cursor.getColumnIndex("Stain")) != 0,
                cursor.getIntByColumn("SellPrice"),
                cursor.getIntByColumn("Stain"),
                cursor.getIntByColumn("HQ"),
                cursor.getIntByColumn("Masterpiece"),
                cursor.getIntByColumn("MateriaSocket"),
                pairList,
                cursor.getIntByColumn("SortCategory"),
            )
        }
    }

    /**
     * Builds only the fields needed for sorting; outside Japanese the reading is an empty string,
     * so the remaining keys decide the order.
     */
    fun readItemSortKey(cursor: Cursor): ItemSortKey {
        val jpName = SettingUtil.getLanguageCode() == "ja"
        return if (!jpName) {
            ItemSortKey(
                "",
                cursor.getIntByColumn("ItemKindKey"),
                cursor.getIntByColumn("ItemCategoryPriority"),
                cursor.getIntByColumn("SortId"),
                cursor.getIntByColumn("Key"),
            )
        } else {
            ItemSortKey(
                cursor.getString(cursor.getColumnIndex("Reading_$language")),
                cursor.getIntByColumn("ItemKindKey"),
                cursor.getIntByColumn("ItemCategoryPriority"),
                cursor.getIntByColumn("SortId"),
                cursor.getIntByColumn("Key"),
            )
        }
    }

    companion object {
        // Collects the values of all "Grade" columns of the current row
        fun readElementInfo(cursor: Cursor): NamedIntList {
            val elem = arrayListOf<Int>()

            // Scans every column of the row, so the number and order of grades follow the column
            // order of the query that produced the cursor.
            for (i in 0 until cursor.columnCount) {
                val columnName = cursor.getColumnName(i)
                // The match is a case-sensitive substring test, so any column whose name contains
                // "Grade" anywhere is included.
                if (!columnName.contains("Grade")) continue
                val grade = cursor.getInt(cursor.getColumnIndex(columnName))
                elem.add(grade)
            }
            cursor.getInt(cursor.getColumnIndex("Key"))
            return NamedIntList(
                cursor.getString(cursor.getColumnIndex("SightElementImage")),
                elem,
            )
        }
    }
}
