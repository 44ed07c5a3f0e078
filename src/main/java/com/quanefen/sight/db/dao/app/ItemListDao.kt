/*
 * Stores a character's items in the encrypted t_item table and turns rows into display-ready
 * ItemEntry objects. Reads go through baseItemFromCursor, which builds one ItemInstanceInfo per
 * row. groupByCatalog or groupByStorageType then batch-load the referenced game data (items,
 * stains, materia) from GameDataLoader, attach it to each instance, and sort the result with
 * ItemSortUtil. Writes either build ContentValues for single-row inserts and updates, or run
 * multi-row INSERT OR REPLACE batches in insertAll, with setInsertStatement binding 20 parameters
 * per row. Materia and stain lists are encoded by the shared gson converter and stored as UTF-8
 * blobs, which baseItemFromCursor decodes.
 */
package com.quanefen.sight.db.dao.app

import android.content.ContentValues
import app.database.GameDataLoader
import app.listeners.MiscUtils
import app.model.InventoryModels.BaseItem
import app.model.InventoryModels.ItemEntry
import app.model.InventoryModels.ItemInstanceInfo
import app.model.InventoryModels.Materia
import app.model2.ItemLink
import app.sqlcipher.ProtoUtil
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ItemSortUtil
import com.quanefen.sight.dto.response.VentureResultItem
import com.google.gson.reflect.TypeToken
import dao.BaseDao
import json.JsonCodec
import json.JsonConverter
import kotlin.math.ceil
import net.sqlcipher.Cursor
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteStatement
import util001.framework.init.ResourceKeys

/**
 * Reads and writes items in the t_item table.
 */
class ItemListDao(database: SQLiteDatabase?) : BaseDao(database) {

    /**
     * Shared by every read and write so the materia and stain blobs are always encoded and decoded
     * by the same converter.
     */
    val gson: JsonConverter = JsonCodec().build()

    /**
     * Loads every row of one character and buckets the entries by their storageType value. A
     * character with no rows yields an empty map. The cursor is closed in finally even when a row
     * fails to parse.
     */
    fun getItemsByStorageType(characterId: String): HashMap<String, List<ItemEntry>> {
        val list = ArrayList<ItemInstanceInfo>()
        val cursor = database.query(
            "t_item",
            null,
            "characterId = ?",
            arrayOf(characterId),
            null,
            null,
            null
        )
            try {
                while (cursor.moveToNext()) {
                    list.add(baseItemFromCursor(cursor))
                }
            } finally {
                cursor.close()
            }
        return groupByStorageType(list)
    }

    /**
     * Builds the WHERE clause only from the filters that are non-empty. For example, characterId
     * "c1" with storageType "bag" gives "characterId = ? AND storageType = ?" with args [c1, bag].
     * When both filters are empty the selection stays null and every row in the table, across all
     * characters, is returned.
     */
    fun queryItems(characterId: String, storageType: String): List<ItemEntry> {
        val args = ArrayList<String>()
        var selection: String? = null
        if (characterId.isNotEmpty()) {
            selection = "characterId = ?"
            args.add(characterId)
        }
        if (storageType.isNotEmpty()) {
            // Adds the AND only when a characterId condition already exists, so the clause never
            // starts with a dangling AND.
            selection = if (selection == null) "storageType = ?" else "$selection AND storageType = ?"
            args.add(storageType)
        }
        val cursor = database.query("t_item", null, selection, args.toTypedArray(), null, null, null)
        val list = ArrayList<ItemInstanceInfo>()
        try {
            while (cursor.moveToNext()) list.add(baseItemFromCursor(cursor))
        } finally {
            cursor.close()
        }
        return groupByCatalog(list)
    }

    /**
     * Emits one placeholder per id, so three ids give "itemId IN(?,?,?)" bound to those ids in
     * order. The lookup is not limited to one character.
     */
    fun queryItemsByIds(ids: List<String>): List<ItemEntry> {
        val placeholders = ArrayList<String>()
        for (i in ids.indices) placeholders.add("?")
        val cursor = database.query(
            "t_item", null, "itemId IN(" + placeholders.joinToString(",") + ")",
            ids.toTypedArray(), null, null, null
        )
        val list = ArrayList<ItemInstanceInfo>()
        try {
            while (cursor.moveToNext()) list.add(baseItemFromCursor(cursor))
        } finally {
            cursor.close()
        }
        return groupByCatalog(list)
    }

    /**
     * Builds a complete row for the "listing" storage type. merchantState is forced to 0 and the
     * price comes from the caller rather than the item. Nullable fields fall back to 0 or "" so
     * every column except isCrafted is filled.
     */
    fun insertValuesForListing(item: BaseItem, characterId: String, sellPrice: String): ContentValues {
        val values = ContentValues()
        values.put("characterId", characterId)
        values.put("storageType", "listing")
        values.put("itemId", item.itemId)
        values.put("catalogId", item.catalogId)
        values.put("stack", item.stack)
        values.put("signatureName", item.signatureName ?: "")
        // When isCrafted is null the key is left out entirely, so an insert leaves that column
        // NULL instead of writing 0.
        item.isCrafted?.let { values.put("isCrafted", if (it) 1 else 0) }
        values.put("hq", item.hq ?: 0)
        values.put("masterpiece", item.masterpiece ?: 0)
        values.put("durability", item.durability ?: 0)
        values.put("refine", item.refine ?: 0)
        val materiaJson = gson.toJson(
            (item.materia ?: emptyList<Materia>()),
            object : TypeToken<List<Materia>>() {}.type
        )
        values.put("materia", materiaJson.toByteArray(Charsets.UTF_8))
        val stainJson = gson.toJson(
            (item.stain ?: emptyList<Int>()),
            object : TypeToken<List<Int>>() {}.type
        )
        values.put("stain", stainJson.toByteArray(Charsets.UTF_8))
        values.put("pattern", item.pattern ?: 0)
        values.put("merchantState", 0)
        values.put("eorzeadbItemId", item.eorzeadbItemId ?: "")
        values.put("icon", item.icon ?: "")
        values.put("itemType", item.itemType ?: 0)
        values.put("dateLastModified", item.dateLastModified ?: 0L)
        values.put("sellPrice", sellPrice)
        return values
    }

    /**
     * Targets the bag of the character currently held by SightApplication, not a passed-in id.
     * itemId is included only on request, so callers can build values for an update keyed
     * elsewhere. itemType, dateLastModified, sellPrice and merchantState are not set here.
     */
    fun itemValues(item: VentureResultItem, withItemId: Boolean): ContentValues {
        val values = ContentValues()
        values.put("characterId", SightApplication.instance.characterId)
        values.put("storageType", "bag")
        values.put("catalogId", item.catalogId)
        if (withItemId) values.put("itemId", item.itemId)
        values.put("stack", item.stack)
        values.put("signatureName", item.signatureName)
        values.put("isCrafted", if (item.isCrafted) 1 else 0)
        values.put("hq", item.hq)
        values.put("masterpiece", item.masterpiece)
        values.put("durability", item.durability)
        values.put("refine", item.refine)
        val materia = item.materia ?: emptyList()
        values.put("materia", gson.toJson(materia, object : TypeToken<List<Materia>>() {}.type).toByteArray(Charsets.UTF_8))
        val stain = item.stain ?: emptyList()
        values.put("stain", gson.toJson(stain, object : TypeToken<List<Int>>() {}.type).toByteArray(Charsets.UTF_8))
        values.put("pattern", item.pattern)
        values.put("eorzeadbItemId", item.eorzeadbItemId)
        values.put("icon", item.icon)
        return values
    }

    /**
     * Same bag row as the VentureResultItem overload, plus itemType, dateLastModified and
     * sellPrice. Unlike insertValuesForListing, it passes nullable fields through as they are
     * instead of substituting defaults.
     */
    fun itemValues(item: BaseItem, withItemId: Boolean): ContentValues {
        val values = ContentValues()
        values.put("characterId", SightApplication.instance.characterId)
        values.put("storageType", "bag")
        values.put("catalogId", item.catalogId)
        if (withItemId) values.put("itemId", item.itemId)
        values.put("stack", item.stack)
        values.put("signatureName", item.signatureName)
        item.isCrafted?.let { values.put("isCrafted", if (it) 1 else 0) }
        values.put("hq", item.hq)
        values.put("masterpiece", item.masterpiece)
        values.put("durability", item.durability)
        values.put("refine", item.refine)
        val materiaJson = gson.toJson(
            (item.materia ?: emptyList<Materia>()),
            object : TypeToken<List<Materia>>() {}.type
        )
        values.put("materia", materiaJson.toByteArray(Charsets.UTF_8))
        val stainJson = gson.toJson(
            (item.stain ?: emptyList<Int>()),
            object : TypeToken<List<Int>>() {}.type
        )
        values.put("stain", stainJson.toByteArray(Charsets.UTF_8))
        values.put("pattern", item.pattern)
        values.put("eorzeadbItemId", item.eorzeadbItemId)
        values.put("icon", item.icon)
        values.put("itemType", item.itemType)
        values.put("dateLastModified", item.dateLastModified)
        values.put("sellPrice", item.sellPrice)

        return values
    }

    /**
     * Writes the list in multi-row INSERT OR REPLACE batches. Each batch replaces any row with the
     * same characterId, itemId and catalogId. For example, with a count of 50 and 120 items, loops
     * is 3 and the batches hold 50, 50 and 20 rows. An empty list gives 0 loops, so nothing is
     * executed.
     */
    fun insertAll(list: List<ItemInstanceInfo>) {
        // each row binds 20 columns, so a batch holds as many rows as the variable limit allows
        val count = BaseDao.MAX_SQL_VARIABLES / 20
        val loops = ceil((list.size.toDouble() / count.toDouble())).toInt()
        var statement: SQLiteStatement? = null
        try {
            for (i in 1..loops) {
                // Only the last batch takes the remainder. In the example above that is 120 - 2 *
                // 50 = 20 rows.
                val batchSize = if (i != loops) count else list.size - (i - 1) * count
                val sql = StringBuilder()
                sql.append("INSERT OR REPLACE INTO t_item(characterId, storageType, itemId, catalogId, stack, signatureName, isCrafted,")
                sql.append("hq, masterpiece, durability, refine, materia, stain, pattern, merchantState, eorzeadbItemId, icon,")
                sql.append("itemType, dateLastModified, sellPrice) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                // Starts at 1 because the first value tuple is already part of the base string, so
                // the batch ends up with exactly batchSize tuples.
                for (j in 1 until batchSize) {
                    sql.append(", (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                }
                statement = database.compileStatement(sql.toString())
                // j indexes the whole list. Subtracting the batch start gives the row's position
                // within the statement, and multiplying by 20 gives its parameter offset. For
                // example, the third row of a batch starts at offset 40 and binds parameters 41 to
                // 60.
                for (j in (i - 1) * count until (i - 1) * count + batchSize) {
                    setInsertStatement(list[j], statement, (j - (i - 1) * count) * 20)
                }
                statement.execute()
                // A new statement is compiled per batch because the tuple count can differ in the
                // last batch. The catch closes whichever statement was in flight and rethrows.
                statement.close()
            }
        } catch (e: Throwable) {
            statement?.close()
            throw e
        }
    }

    /**
     * Binds one row's 20 values in the column order written in insertAll; startIndex shifts the
     * 1-based positions for later rows in the batch. catalogId and stack are required, and a null
     * in either throws from the !! before anything else is bound for that row. Most other nullable
     * fields fall back to 0, "" or a default.
     */
    fun setInsertStatement(item: ItemInstanceInfo, statement: SQLiteStatement, startIndex: Int) {
            statement.bindString(1 + startIndex, item.characterId)
            statement.bindString(2 + startIndex, item.storageType)
            statement.bindString(3 + startIndex, item.itemId)
            statement.bindLong(4 + startIndex, item.catalogId!!.toLong())
            statement.bindLong(5 + startIndex, item.stack!!.toLong())
            statement.bindString(6 + startIndex, item.signatureName ?: "")
            // A null isCrafted is left unbound, and SQLite treats an unbound parameter as NULL, so
            // the nullness survives the round trip through baseItemFromCursor.
            if (item.isCrafted != null) statement.bindLong(7 + startIndex, (if (item.isCrafted!!) 1 else 0).toLong())
            statement.bindLong(8 + startIndex, (item.hq ?: 0).toLong())
            statement.bindLong(9 + startIndex, (item.masterpiece ?: 0).toLong())
            statement.bindLong(10 + startIndex, (item.durability ?: 0).toLong())
            statement.bindLong(11 + startIndex, (item.refine ?: 0).toLong())
            val materiaJson = gson.toJson(
                (item.materia ?: emptyList<Materia>()), object :
        TypeToken<List<Materia>>() {}.type)
            statement.bindBlob(12 + startIndex, materiaJson.toByteArray(Charsets.UTF_8))
            val stainJson = gson.toJson(
                (item.stain ?: emptyList<Int>()),
                object : TypeToken<List<Int>>() {}.type
            )
            statement.bindBlob(13 + startIndex, stainJson.toByteArray(Charsets.UTF_8))
            statement.bindLong(14 + startIndex, (item.pattern ?: 0).toLong())
            // merchantState follows the same rule: when it is null it stays unbound, and the
            // column is stored as NULL rather than 0.
            if (item.merchantState != null) {
                statement.bindLong(15 + startIndex, item.merchantState!!.toLong())
            }
            statement.bindString(16 + startIndex, item.eorzeadbItemId ?: "")
            statement.bindString(17 + startIndex, item.icon ?: "")
            statement.bindLong(18 + startIndex, (item.itemType ?: 0).toLong())
            statement.bindLong(19 + startIndex, item.dateLastModified ?: 0L)
            // A missing price is stored as ResourceKeys.DEFAULT_VALUE rather than NULL.
            statement.bindString(20 + startIndex, item.sellPrice ?: ResourceKeys.DEFAULT_VALUE)
        }


    /**
     * Matches on itemId alone, so every row with that itemId is rewritten, whatever its character
     * or storage type. characterId, storageType, merchantState, itemType, dateLastModified and
     * sellPrice are left unchanged. A null isCrafted keeps the stored value.
     */
    fun updateStackValues(item: BaseItem) {
        val contentValues = ContentValues()
        contentValues.put("catalogId", item.catalogId)
        contentValues.put("stack", item.stack)
        contentValues.put("signatureName", item.signatureName)
        item.isCrafted?.let { contentValues.put("isCrafted", if (it) 1 else 0) }
        contentValues.put("hq", item.hq)
        contentValues.put("masterpiece", item.masterpiece)
        contentValues.put("durability", item.durability)
        contentValues.put("refine", item.refine)
        val materiaJson = gson.toJson(
            (item.materia ?: emptyList<Materia>()),
            object : TypeToken<List<Materia>>() {}.type
        )
        contentValues.put("materia", materiaJson.toByteArray(Charsets.UTF_8))
        val stainJson = gson.toJson(
            (item.stain ?: emptyList<Int>()),
            object : TypeToken<List<Int>>() {}.type
        )
        contentValues.put("stain", stainJson.toByteArray(Charsets.UTF_8))
        contentValues.put("pattern", item.pattern)
        contentValues.put("eorzeadbItemId", item.eorzeadbItemId)
        contentValues.put("icon", item.icon)
        database.update("t_item", contentValues, "itemId = ?", arrayOf(item.itemId))
    }

    companion object {
        const val DEFAULT_CODE = 0

        /**
         * Wraps each BaseItem with the same characterId and storageType, keeping the input order.
         * It does not touch the database.
         */
        @JvmStatic
        fun toListingEntries(characterId: String, storageType: String, list: List<BaseItem>): ArrayList<ItemInstanceInfo> {
            val listingEntries = ArrayList<ItemInstanceInfo>()
            for (baseItem in list) {
                val itemEntry = ItemInstanceInfo(baseItem, characterId, storageType)
                listingEntries.add(itemEntry)
            }
            return listingEntries
        }

        /**
         * The composite primary key (characterId, itemId, catalogId) is what INSERT OR REPLACE in
         * insertAll collides on. t_item_status holds at most one row per characterId.
         */
        @JvmStatic
        fun createTables(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE t_item(characterId        TEXT NOT NULL,storageType        TEXT NOT NULL,itemId             TEXT NOT NULL,catalogId          INTEGER NOT NULL,stack              INTEGER NOT NULL,signatureName      TEXT,isCrafted          BOOLEAN,hq                 BOOLEAN,masterpiece        BOOLEAN,durability         INTEGER,refine             INTEGER,materia            BLOB,stain              BLOB,pattern            INTEGER,merchantState      INTEGER,eorzeadbItemId     TEXT,icon               TEXT,itemType           INTEGER,dateLastModified   BIGINT,sellPrice          TEXT,PRIMARY KEY(characterId, itemId, catalogId));")
            db.execSQL("CREATE TABLE t_item_status(characterId    TEXT PRIMARY KEY NOT NULL,displayBuddy   BOOLEAN NOT NULL);")
        }

        /**
         * Collects every referenced id into sets first, so each kind of game data is loaded with a
         * single call. The loader is skipped when a set is empty. Each instance is then resolved
         * against the loaded lists into an ItemEntry, and the whole list is sorted once.
         */
        @JvmStatic
        fun groupByCatalog(list: List<ItemInstanceInfo>): List<ItemEntry> {
            val catalogIds = HashSet<Int>()
            val stainIds = HashSet<Int>()
            val materiaIds = HashSet<Int>()
            val stainCategoryId = GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")
            for (instance in list) {
                instance.catalogId?.let { catalogIds.add(it) }
                instance.stain?.let { ids -> if(ids.isNotEmpty()) stainIds.addAll(ids) }
                instance.materia?.let { list -> if(list.isNotEmpty()) list.forEach{ materiaIds.add(it.key) } }
                // A non-zero pattern is itself an item id, so it joins the catalog batch and is
                // resolved from the same loaded list.
                if(instance.pattern != null && instance.pattern != 0) catalogIds.add(instance.pattern!!)
            }
            val items = if (catalogIds.isNotEmpty())GameDataLoader.loadItemsByIds(catalogIds.toList()) else listOf()
            // items of the stain category refer to their stain through categoryArg
            for (item in items) {
                if (item.groupId == stainCategoryId) stainIds.add(item.index)
            }
            // The stain load has to run after the item pass above, because stain-category items
            // add their own ids to stainIds.
            val stains = if (stainIds.isNotEmpty())GameDataLoader.loadStainsByIds(stainIds.toList()) else listOf()
            val materias = if (materiaIds.isNotEmpty())GameDataLoader.loadMateriaByIds(materiaIds.toList()) else listOf()

            val entryList = ArrayList<ItemEntry>()
            for (instance in list) {
                // Linear search over the loaded items. item is null when the catalog id is null or
                // was not returned by the loader.
                val item = items.firstOrNull { it.id == instance.catalogId }
                // Explicit stains on the instance take precedence, and ids with no loaded stain
                // are dropped by mapNotNull. Without them, a stain-category item gets its own
                // stain as a one-element list. Otherwise the dye list is null.
                val dyeList = if(!instance.stain.isNullOrEmpty()) {
                    instance.stain?.mapNotNull { id ->
                        stains.firstOrNull { it.id == id }
                    }
                } else {
                    if(item != null && item.groupId == stainCategoryId) {
                        stains.firstOrNull { it.id == item.index }?.let { listOf(it) }
                    } else {
                        null
                    }
                }
                val materiaList = ArrayList <ItemLink>()
                // Materia were loaded by key only, so the grade is matched here as well. An
                // instance materia with no matching key and grade pair is silently skipped.
                instance.materia?.forEach { materia ->
                    materias.firstOrNull { it.key == materia.key && it.grade == materia.grade }?.let {
                        materiaList.add(it)
                    }
                }
                // Null when the pattern is null, 0, or not among the loaded items.
                val dstData = instance.pattern?.takeIf { it != 0 }?.let { patternId ->
                    items.firstOrNull { it.id == patternId }
                }
                val itemEntry = ItemEntry(instance, item, materiaList, dstData, dyeList)
                entryList.add(itemEntry)
            }
            return ItemSortUtil.sortItems(entryList)
        }

        /**
         * Resolves instances exactly as groupByCatalog does, but puts each entry into a bucket
         * keyed by storageType before sorting. Each bucket is therefore ordered on its own rather
         * than across storage types.
         */
        @JvmStatic
        fun groupByStorageType(list: ArrayList<ItemInstanceInfo>): HashMap<String, List<ItemEntry>> {
            val catalogIds = HashSet<Int>()
            val stainIds = HashSet<Int>()
            val materiaIds = HashSet<Int>()
            val result = HashMap<String, MutableList<ItemEntry>>()
            val stainCategoryId = GameDataCache.instance.getGameIdByName("ITEM_CATEGORY_STAIN")
            for (instance in list) {
                instance.catalogId?.let { catalogIds.add(it) }
                instance.stain?.let { ids -> if(ids.isNotEmpty()) stainIds.addAll(ids) }
                instance.materia?.let { list -> if(list.isNotEmpty()) list.forEach{ materiaIds.add(it.key) } }
                if(instance.pattern != null && instance.pattern != 0) catalogIds.add(instance.pattern!!)
            }
            val items = if (catalogIds.isNotEmpty())GameDataLoader.loadItemsByIds(catalogIds.toList()) else listOf()
            // items of the stain category refer to their stain through categoryArg
            for (item in items) {
                if (item.groupId == stainCategoryId) stainIds.add(item.index)
            }
            val stains = if (stainIds.isNotEmpty())GameDataLoader.loadStainsByIds(stainIds.toList()) else listOf()
            val materias = if (materiaIds.isNotEmpty())GameDataLoader.loadMateriaByIds(materiaIds.toList()) else listOf()

            for (instance in list) {
                val item = items.firstOrNull { it.id == instance.catalogId }
                val dyeList = if(!instance.stain.isNullOrEmpty()) {
                    instance.stain?.mapNotNull { id ->
                        stains.firstOrNull { it.id == id }
                    }
                } else {
                    if(item != null && item.groupId == stainCategoryId) {
                        stains.firstOrNull { it.id == item.index }?.let { listOf(it) }
                    } else {
                        null
                    }
                }
                val materiaList = ArrayList <ItemLink>()
                instance.materia?.forEach { materia ->
                    materias.firstOrNull { it.key == materia.key && it.grade == materia.grade }?.let {
                        materiaList.add(it)
                    }
                }
                val dstData = instance.pattern?.takeIf { it != 0 }?.let { patternId ->
                    items.firstOrNull { it.id == patternId }
                }
                // getOrPut creates the bucket the first time a storage type appears, so only
                // storage types present in the list become keys.
                val storageTypeEntries = result.getOrPut(instance.storageType) { mutableListOf() }
                storageTypeEntries.add(ItemEntry(instance, item, materiaList, dstData, dyeList))
            }

            val sortedResult = HashMap<String, List<ItemEntry>>()
            for ((storageType, entries) in result) {
                // Sorting happens per bucket after all entries are placed, and the sorted lists
                // are copied into a fresh map.
                sortedResult[storageType] = ItemSortUtil.sortItems(entries).toMutableList()
            }
            return sortedResult
        }
    }

    /**
     * Reads one row by column name, so the column order in the table does not matter here. The
     * result is wrapped together with the row's characterId and storageType.
     */
    fun baseItemFromCursor(cursor: Cursor): ItemInstanceInfo {
        val characterId = cursor.getString(cursor.getColumnIndex("characterId"))
        val storageType = cursor.getString(cursor.getColumnIndex("storageType"))
        // Keeps a NULL isCrafted as null instead of false, matching how the writers omit it.
        val isCrafted = if (cursor.isNull(cursor.getColumnIndex("isCrafted"))) null else cursor.getInt(cursor.getColumnIndex("isCrafted")) == 1
        val materiaBlob = cursor.getBlob(cursor.getColumnIndex("materia"))
        val materia = gson.fromJson(String(materiaBlob, Charsets.UTF_8), object : TypeToken<List<Materia>>() {}.type) as List<Materia>?
        val stainIndex = cursor.getColumnIndex("stain")
        // The stain column accepts either a plain integer, read as a one-element list (for example
        // 5 becomes [5]), or a blob holding an encoded list. Any other type, including NULL,
        // throws.
        val stain: List<Int> = when (cursor.getType(stainIndex)) {
            Cursor.FIELD_TYPE_INTEGER -> listOf(cursor.getInt(stainIndex))
            Cursor.FIELD_TYPE_BLOB -> {
                val stainBlob: ByteArray = cursor.getBlob(stainIndex)
                gson.fromJson(String(stainBlob, Charsets.UTF_8), object : TypeToken<List<Int>>() {}.type) as List<Int>
            }
            else -> throw IllegalArgumentException("Unexpected data type in 'stain' column")
        }
        // A NULL merchantState stays null, so the reader does not invent a 0.
        val merchantState = if (cursor.isNull(cursor.getColumnIndex("merchantState"))) null else ProtoUtil.getIntByColumn(cursor, "merchantState")
        // The arguments are positional and must follow BaseItem's constructor parameter order
        // exactly. Swapping two Int columns would still compile.
        val baseItem = BaseItem(
            cursor.getString(cursor.getColumnIndex("itemId")),
            ProtoUtil.getIntByColumn(cursor, "stack"),
            ProtoUtil.getIntByColumn(cursor, "catalogId"),
            cursor.getString(cursor.getColumnIndex("signatureName")),
            isCrafted,
            ProtoUtil.getIntByColumn(cursor, "hq"),
            ProtoUtil.getIntByColumn(cursor, "masterpiece"),
            ProtoUtil.getIntByColumn(cursor, "durability"),
            ProtoUtil.getIntByColumn(cursor, "refine"),
            materia,
            stain,
            ProtoUtil.getIntByColumn(cursor, "pattern"),
            merchantState,
            cursor.getString(cursor.getColumnIndex("eorzeadbItemId")),
            cursor.getString(cursor.getColumnIndex("icon")),
            ProtoUtil.getIntByColumn(cursor, "itemType"),
            MiscUtils.getLongColumn(cursor, "dateLastModified"),
            cursor.getString(cursor.getColumnIndex("sellPrice"))
        )
        return ItemInstanceInfo(baseItem, characterId, storageType)
    }
}
