package app.image

import app.database.LookupTask
import app.chat.serial.SightDatabaseHelper
import app.memory.RetainerStorage
import app.model.InventoryModels.ItemEntry
import app.model2.SightEquipSlot
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import app.util.StringUtils
import app.collections.CollectionAdders
import app.collections.CollectionUtils2

/**
 * Returns the slot value for an item's record, or 0 when the item has no config or record, or the
 * lookup finds nothing.
 */
fun resolveSlot(item: ItemEntry): Int {
    val itemConfig = item.config ?: return 0
    val rankedRecord = itemConfig.record ?: return 0
    val slotCategoryId = rankedRecord.slot.toInt()
    var storage = RetainerStorage.instance
    if (storage == null) {
        storage = RetainerStorage()
        RetainerStorage.instance = storage
    }
    val cached = storage.cache.slotEntries
    // The first cached entry with a matching id wins, and the database is skipped.
    val cachedEntry = cached.firstOrNull { it.id == slotCategoryId }

    return if (cachedEntry != null) {
        cachedEntry.value
    } else {
        // DB lookup within a transaction
        val ctx = SightApplication.instance.applicationContext
        val task = LookupTask(slotCategoryId, 1)
        val dbHelper = SightDatabaseHelper.getInstance(ctx, "game.sqlite")
        var slot: SightEquipSlot? = null
        if (dbHelper != null) {
            // db is a SQLCipher SQLiteDatabase (net.sqlcipher)
            val db = ProtoUtil.openDatabase(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
            // endTransaction runs even when execute throws; setTransactionSuccessful is then
            // skipped.
            try {
                slot = task.execute(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // With no helper or no row, this returns 0 and nothing is cached.
        slot ?: return 0

        // Store in cache
        var cacheOwner = RetainerStorage.instance
        if (cacheOwner == null) {
            cacheOwner = RetainerStorage()
            RetainerStorage.instance = cacheOwner
        }
        val slotList = StringUtils.listOf(slot)
        val slotCache = cacheOwner.cache
        val cRef = slotCache.slotEntries
        CollectionAdders.addAllTo(slotList, cRef)
        // Deduplicate by id
        val seen = HashSet<Int>()
        val deduped = ArrayList<SightEquipSlot>()
        for (s in cRef) {
            if (seen.add(s.id)) deduped.add(s)
        }
        slotCache.slotEntries = CollectionUtils2.toArrayList(deduped)

        slot.value
    }
}
