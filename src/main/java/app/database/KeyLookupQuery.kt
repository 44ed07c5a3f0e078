/*
 * Looks up rows by key on an encrypted connection, in one of two modes, and returns them as a
 * list. Mode 0 binds the keys to the item query in chunks of at most 500 placeholders. It runs one
 * raw query per chunk and adds each row read by readItem. Any other mode binds all keys in one
 * statement against the stain query and parses each row with parseStain.
 */
package app.database

import app.chat.serial.DatabaseCallback
import app.db.dao.ItemRepository
import app.db.dao.StainDao
import app.listeners.MiscUtils
import app.sqlcipher.ProtoUtil
import net.sqlcipher.database.SQLiteDatabase

class KeyLookupQuery(private val whereKeys: List<Any>, private val mode: Int) : DatabaseCallback<Any?> {

    override fun execute(connection: SQLiteDatabase): Any {
        if (mode == 0) {
            if (whereKeys.isEmpty()) return emptyList<Any>()

            val dao = ItemRepository(connection)
            val returning: MutableList<Any> = ArrayList()

            val chunkSize = 500
            // For 1200 keys there are 2 full chunks and a remainder of 200, so indices 0..2 run
            // and the last chunk holds 1200 - 1000 = 200 keys. For exactly 1000 keys the last
            // index drops to 1, giving two chunks of 500 and no empty chunk.
            val totalChunks = whereKeys.size / chunkSize
            val remainder = whereKeys.size % chunkSize

            // Add an additional chunk if there is any remainder
            val totalChunksToProcess = if (remainder > 0) totalChunks else totalChunks - 1

            for (i in 0..totalChunksToProcess) {
                // Calculate the size of the current chunk
                val currentChunkSize = if (i == totalChunksToProcess) {
                    whereKeys.size - (totalChunksToProcess * chunkSize)
                } else {
                    chunkSize
                }

                // Build the WHERE clause for this chunk
                var whereClause = " WHERE "
                val whereArgs: Array<String> =
                    Array(currentChunkSize) { index ->
                        (whereKeys[i * chunkSize + index] as Number).toInt().toString()
                    }
                // The placeholders are joined with OR, so their count equals whereArgs.size.
                for (j in 0..<currentChunkSize) {
                    whereClause = MiscUtils.concatPlain(whereClause, "t1.Key = ?")
                    if (j != currentChunkSize - 1) {
                        whereClause = MiscUtils.concatPlain(whereClause, " OR ")
                    }
                }

                val query = ProtoUtil.appendStrings(StringBuilder(), dao.itemQuery, whereClause)

                // Execute the query and process the cursor
                dao.db.rawQuery(query, whereArgs).use { cursor ->
                    while (cursor.moveToNext()) {
                        returning.add(dao.readItem(cursor))
                    }
                }
            }

            return returning
        } else { // stain colors
            val dao = StainDao(connection)
            val returning: MutableList<Any> = ArrayList()
            if (whereKeys.isEmpty()) return returning

            val selection = StringBuilder(" WHERE")

            for (j in whereKeys.indices) {
                selection.append(" t1.Key = ?")
                if (j != whereKeys.size - 1) {
                    selection.append(" OR ")
                }
            }

            // Unlike mode 0, every key goes into a single statement and is converted with
            // toString, so the number of placeholders grows with the list.
            val selectionArgs = Array(whereKeys.size) { whereKeys[it].toString() }

            dao.db.rawQuery(
                dao.stainQuery + selection.toString(),
                selectionArgs
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    returning.add(StainDao.parseStain(cursor))
                }
            }

            return returning
        }
    }
}
