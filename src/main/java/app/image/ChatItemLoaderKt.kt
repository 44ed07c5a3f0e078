/*
 * Looks up an inventory item's maximum slot count by its slot category, reading unknown categories
 * from the game database and caching them in a list that lives as long as the process.
 */
package app.image

import app.database.LookupTask
import app.chat.serial.SightDatabaseHelper
import app.model.InventoryModels.ItemEntry
import app.model2.SightEquipSlot
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

/** Equipment slot records already read from game.sqlite, kept for the life of the process. */
private var slotEntries: List<SightEquipSlot> = emptyList()

fun resolveSlot(item: ItemEntry): Int {
    // A missing config, detail or score each gives 0, the same result as a category the database
    // does not return.
    val itemConfig = item.config ?: return 0
    val rankedRecord = itemConfig.detail ?: return 0
    val slotCategoryId = rankedRecord.score ?: return 0
    val cached = slotEntries
    val cachedEntry = cached.firstOrNull { it.Key == slotCategoryId }

    return if (cachedEntry != null) {
        cachedEntry.SlotMax
    } else {
        // DB lookup within a transaction
        val ctx = SightApplication.instance.applicationContext
        val task = LookupTask(slotCategoryId, 1)
        val dbHelper = SightDatabaseHelper.getInstance(ctx, "game.sqlite")
        var slot: SightEquipSlot? = null
        if (dbHelper != null) {
            // db is a SQLCipher SQLiteDatabase (net.sqlcipher)
            val db = ProtoUtil.openDatabase(dbHelper, dbHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                slot = task.execute(db) as SightEquipSlot?
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // A failed lookup is not cached, so the same id goes to the database again on the next
        // call.
        slot ?: return 0

        // Store in cache
        val cRef = ArrayList<SightEquipSlot>(slotEntries)
        cRef.add(slot)
        // Deduplicate by id
        val seen = HashSet<Int>()
        val deduped = ArrayList<SightEquipSlot>()
        for (s in cRef) {
            if (seen.add(s.Key)) deduped.add(s)
        }
        slotEntries = deduped

        slot.SlotMax
    }
}
