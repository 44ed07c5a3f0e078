/*
 * Fetches a single row by key and returns either an equip-slot record or a fully read item, or
 * null when no row matches.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.db.dao.ItemRepository
import app.model2.SightEquipSlot
import net.sqlcipher.database.SQLiteDatabase

class LookupTask(val key: Int, val kind: Int) : DatabaseCallback<Any?> {
    override fun execute(db: SQLiteDatabase): Any? {
        when {
            // Any non-zero kind reads SightEquipSlot; if several rows share the key, the loop
            // keeps the last one.
            kind != 0 -> {
                val cursor = db.query("SightEquipSlot", null, "Key = ?", arrayOf("" + key), null, null, null)
                try {
                    var slot: SightEquipSlot? = null
                    while (cursor.moveToNext()) {
                        slot = SightEquipSlot(
                            cursor.getInt(cursor.getColumnIndex("Key")),
                            cursor.getInt(cursor.getColumnIndex("SlotMax"))
                        )
                    }
                    return slot
                } finally {
                    cursor.close()
                }
            }
            else -> {
                val itemDao = ItemRepository(db)
                // The item DAO's base query is extended with a bound key filter, and only the
                // first row is read.
                val itemCursor = db.rawQuery(
                    StringBuilder().apply { append(itemDao.itemQuery) }.append(" WHERE t1.Key = ?").toString(),
                    arrayOf("" + key)
                )
                try {
                    if (itemCursor.moveToFirst()) {
                        return itemDao.readItem(itemCursor)
                    }
                    return null
                } finally {
                    itemCursor.close()
                }
            }
        }
    }
}
