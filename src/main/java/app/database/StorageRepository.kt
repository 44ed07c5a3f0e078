package app.database

import android.content.Context
import app.chat.serial.SightDatabaseHelper
import app.memory.RetainerStorage
import app.model.InventoryModels.ItemEntry
import app.model4.Toggle
import app.query.ActionDispatcher
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemAcquisitionDateDto
import net.sqlcipher.database.SQLiteDatabase

@Suppress("UNCHECKED_CAST")
object StorageRepository {
    // Character id that the cached settings were loaded for; the cached dao carries its own.
    private var settingsOwner: String? = null

    fun getCharacter(characterId: String): Toggle? {
        // Try cache first
        val cached = storageCache().settings
        if (cached != null && settingsOwner == characterId) return cached

        // Fallback to database
        val context = SightApplication.instance.applicationContext
        val task = ItemDatabaseOp(characterId, 1)
        val result = runInAppDatabase(context) { task.execute(it) } as Toggle?

        if (result != null) {
            storageCache().settings = result
            settingsOwner = characterId
        }

        return result
    }

    fun getCharacterGil(characterId: String): Long {
        // Try cache first
        val cached = storageCache().dao
        if (cached != null && cached.characterId == characterId) return cached.updatedAt

        // Fallback to database
        val context = SightApplication.instance.applicationContext
        val task = ReadTask(characterId, 1)
        val result = runInAppDatabase(context) { task.execute(it) } as ItemAcquisitionDateDto?

        if (result != null) {
            storageCache().dao = result
            return result.updatedAt
        }
        // Both an unavailable database and a missing row give 0.
        return 0L
    }

    fun getItem(itemId: String): ItemEntry? {
        // Try cache first
        val cached = storageCache().findItems(listOf(itemId)).firstOrNull()
        if (cached != null) return cached

        // Fallback to database
        val context = SightApplication.instance.applicationContext
        val task = ItemDatabaseOp(itemId, 0)
        val result = runInAppDatabase(context) { task.execute(it) } as ItemEntry?

        result?.let { storageCache().addItems(listOf(it)) }
        return result
    }

    fun getStorageItems(characterId: String, storageType: String): List<ItemEntry> {
        // Try cache first
        val cached = storageCache().getItems(characterId, storageType)
        // An empty cached list counts as a miss, so a storage type with no items goes to the
        // database on every call.
        if (cached.isNotEmpty()) return cached

        // Fallback to database: Storage + Items
        val context = SightApplication.instance.applicationContext
        val task = TaggedCallback(0, characterId, storageType)
        val result = runInAppDatabase(context) { task.execute(it) }!! as List<ItemEntry>

        storageCache().putItems(characterId, storageType, result)
        return result
    }

    fun getRetainerStorages(retainerId: String): Map<String, List<ItemEntry>> {
        // Try cache first
        val cached = storageCache().getStorageMap(retainerId)
        if (cached.isNotEmpty()) return cached

        // Fallback to database
        val context = SightApplication.instance.applicationContext
        val task = ItemDatabaseOp(retainerId, 2)
        val result = runInAppDatabase(context) { task.execute(it) }!! as Map<String, List<ItemEntry>>

        storageCache().putAllItems(retainerId, result)
        return result
    }

    fun setCharacterFlag(updatedTime: Long, characterId: String, isRetainer: Boolean) {
        val context = SightApplication.instance.applicationContext
        val saver = AcquisitionDateSaver(characterId, isRetainer, updatedTime)
        // The result is discarded; a null from the task or from an unavailable database throws at
        // the !!.
        runInAppDatabase(context) { saver.execute(it) }!! as Boolean
    }

    /**
     * Load all storage types at once for a character or retainer.
     *
     * @param characterId Character or retainer ID
     * @return Map of storage type to list of ItemEntry
     */
    fun loadStorages(characterId: String): Map<String, List<ItemEntry>> {
        val context = SightApplication.instance.applicationContext
        val task = TableAndStorageQuery(characterId, 1)
        return runInAppDatabase(context) { task.execute(it) }!! as Map<String, List<ItemEntry>>
    }

    /**
     * Load multiple storage types at once.
     *
     * @param characterId Character or retainer ID
     * @param storageTypes List of storage types to load
     * @return Map of storage type to list of ItemEntry
     */
    fun loadStoragesByTypes(characterId: String, storageTypes: List<String>): LinkedHashMap<String, List<ItemEntry>> {
        // Take whatever the cache holds for every requested type
        val result = LinkedHashMap<String, List<ItemEntry>>()
        // The LinkedHashMap keeps the order of storageTypes, and a type the cache lacks is stored
        // as an empty list.
        for (type in storageTypes) {
            result[type] = storageCache().getItems(characterId, type)
        }

        // Types the cache had nothing for
        val uncached = LinkedHashMap<String, List<ItemEntry>>()
        for ((type, items) in result) {
            // Only empty entries are sent to the query, so types already in the cache are never
            // reloaded.
            if (items.isEmpty()) {
                uncached[type] = items
            }
        }

        // Load uncached types from database
        if (uncached.isNotEmpty()) {
            val context = SightApplication.instance.applicationContext
            val task = TaggedCallback(1, characterId, uncached)
            val loaded = runInAppDatabase(context) { task.execute(it) }!! as Map<String, List<ItemEntry>?>

            // Add loaded items to result, then cache the whole result
            for (type in loaded.keys) {
                // A type that comes back null keeps the empty list set from the cache step.
                val items = loaded[type] ?: continue
                result[type] = items
            }
            // The whole map is written back, including the entries that came from the cache.
            storageCache().putAllItems(characterId, result)
        }

        return result
    }

    /**
     * Load the items of a character whose index matches the given one.
     *
     * @param index The index to match
     * @param characterId Character or retainer ID
     * @return List of items matching the criteria
     */
    fun getItemsByIndex(index: Int, characterId: String): List<ItemEntry> {
        // Try cache first - filter cached items
        val cached = storageCache().itemsByCharacter[characterId]?.storageItemMap
            ?.values
            ?.flatten()
            ?.filter { it.item.catalogId == index }
            ?: emptyList()

        // Cached matches are searched across every storage of the character; none found falls
        // through to the database.
        if (cached.isNotEmpty()) return cached

        // Fallback to database
        val context = SightApplication.instance.applicationContext
        val query = ItemQuery(characterId, index, 1)
        val result = runInAppDatabase(context) { query.execute(it) }!! as List<ItemEntry>

        storageCache().addItems(result)
        return result
    }

    /**
     * Count the items of one storage type.
     *
     * @param characterId Character or retainer ID
     * @param storageType Storage type to count
     * @return Count of storage items
     */
    fun countStorageItems(characterId: String, storageType: String): Int {
        // Try cache first - count cached items
        val cached = storageCache().getStorageMap(characterId)[storageType] ?: emptyList()

        // A non-empty cached list answers the count by its size without touching the database.
        if (cached.isNotEmpty()) return cached.size

        // Fall back to a count query on the database
        val context = SightApplication.instance.applicationContext
        val queryOp = ActionDispatcher(1, characterId, storageType)
        val result = runInAppDatabase(context) { queryOp.execute(it) }
        // The query may return any Number type, so it is narrowed to Int here.
        return (result!! as Number).toInt()
    }

    /** Returns the shared storage cache, creating it on first use. */
    private fun storageCache(): RetainerStorage {
        var cache = RetainerStorage.instance
        // The new cache is stored in RetainerStorage.instance so that later calls reuse the same
        // instance.
        if (cache == null) {
            cache = RetainerStorage()
            RetainerStorage.instance = cache
        }
        return cache
    }

    /** Runs [block] in a transaction on the app database; null when the database is unavailable. */
    private inline fun <T> runInAppDatabase(context: Context, block: (SQLiteDatabase) -> T): T? {
        // Without a helper the function returns null, which callers that apply !! turn into a
        // NullPointerException.
        val helper = SightDatabaseHelper.getInstance(context, "app.db") ?: return null
        // NORMAL locking mode releases the database file lock at the end of each transaction
        // instead of holding it.
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            // If block throws, setTransactionSuccessful is skipped, so endTransaction in the
            // finally rolls the work back.
            val result = block(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }
}
