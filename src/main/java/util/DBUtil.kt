package util

import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

class DBUtil {
    companion object {
        /** Whether the named database file (e.g. "sight.sqlite") holds the table; false without that database. */
        @JvmStatic
        fun hasTable(table: String, databaseName: String): Boolean {
            val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, databaseName) ?: return false
            val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", arrayOf(table))
                val found = try { cursor.moveToFirst() } finally { cursor.close() }
                db.setTransactionSuccessful()
                return found
            } finally {
                db.endTransaction()
            }
        }
    }
}
