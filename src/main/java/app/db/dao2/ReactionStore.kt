/*
 * Deletes and inserts reaction rows with raw SQL through the Room database's writable handle.
 * insertAll writes the whole list in one transaction, so an exception on any row leaves none of
 * that list's rows written.
 */
package app.db.dao2

import androidx.room.RoomDatabase
import app.dto.FirestoreChatReactionDto

/**
 * Store of t_firestorechat_reactions (the reactions of stored messages), in the form DataRepository
 * uses: every write runs in one transaction.
 */
class ReactionStore(private val db: RoomDatabase) {

    fun deleteAll() {
        db.runInTransaction { db.openHelper.writableDatabase.execSQL("DELETE FROM t_firestorechat_reactions") }
    }

    fun deleteByMessage(uuid: String, myCid: String) {
        // Only rows that match both the message uuid and the own character id are removed.
        db.runInTransaction {
            db.openHelper.writableDatabase.execSQL(
                "DELETE FROM t_firestorechat_reactions WHERE message_uuid = ? AND my_cid = ?", arrayOf<Any>(uuid, myCid)
            )
        }
    }

    fun insertAll(reactions: List<FirestoreChatReactionDto>) {
        db.runInTransaction {
            for (r in reactions) {
                // A row that conflicts on a unique constraint replaces the existing one instead of
                // failing, and an empty list writes nothing.
                db.openHelper.writableDatabase.execSQL(
                    "INSERT OR REPLACE INTO t_firestorechat_reactions (cid, timestamp, message_uuid, my_cid, emoji_tag, display_order) VALUES (?,?,?,?,?,?)",
                    arrayOf<Any>(r.cid, r.timestamp, r.messageUUID, r.myCID, r.emojiTag, r.displayOrder)
                )
            }
        }
    }
}
