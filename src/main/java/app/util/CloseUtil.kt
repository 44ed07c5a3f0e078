/*
 * Stores and reads per-type last-update times through the app database. Every save alias delegates
 * to saveTimestamp and every read alias to loadTimestamp, so callers may use any of the names with
 * the same effect.
 */
package app.util

import app.support2.AppUtils
import com.quanefen.sight.db.dao.app.AppDataDao

/**
 * Last-update times by type ("token", "resource-url", "character_world", "favorite_market", ...),
 * kept in app.db's t_update table. A type never saved reads as 0.
 */
object CloseUtil {
    @JvmStatic
    fun saveTimestamp(updated: Long, type: String) {
        // A new AppDataDao is built on each call, over the database that withAppDb hands in.
        AppUtils.withAppDb { db -> AppDataDao(0, db).saveUpdateTime(updated, type) }
    }

    @JvmStatic
    fun putLongPref(updated: Long, type: String) = saveTimestamp(updated, type)

    @JvmStatic
    fun saveLong(updated: Long, type: String) = saveTimestamp(updated, type)

    @JvmStatic
    fun writeValue(updated: Long, type: String) = saveTimestamp(updated, type)

    /**
     * Returns 0 when the type has no row, and also when withAppDb gives null.
     */
    @JvmStatic
    fun loadTimestamp(type: String): Long = AppUtils.withAppDb { db ->
        val cursor = db.rawQuery("SELECT updated FROM t_update WHERE type = ?", arrayOf(type))
        // The finally closes the cursor even if moveToFirst or getLong throws.
        try {
            if (cursor.moveToFirst()) cursor.getLong(0) else 0L
        } finally {
            cursor.close()
        }
    } ?: 0L

    @JvmStatic
    fun getLastUpdated(type: String): Long = loadTimestamp(type)

    @JvmStatic
    fun getLongPref(type: String): Long = loadTimestamp(type)

    @JvmStatic
    fun readLong(type: String): Long = loadTimestamp(type)

    @JvmStatic
    fun readValue(type: String): Long = loadTimestamp(type)
}
