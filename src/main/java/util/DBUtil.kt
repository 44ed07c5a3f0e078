package util

import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import app.chat.stamp.ExtraRecordB
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.SettingUtil
import net.sqlcipher.database.SQLiteDatabase

class DBUtil {
    /** The home menus of the master data (SightHomeMenu) in display order. */
    fun query(db: SQLiteDatabase): List<ExtraRecordB> {
        val menus = ArrayList<ExtraRecordB>()
        val cursor = db.query("SightHomeMenu", null, null, null, null, null, "DisplayOrder ASC")
        try {
            while (cursor.moveToNext()) {
                menus.add(
                    ExtraRecordB(
                        cursor.getString(cursor.getColumnIndex("Type")),
                        cursor.getString(cursor.getColumnIndex("Category")),
                        cursor.getString(cursor.getColumnIndex("SubCategory")),
                        cursor.getString(cursor.getColumnIndex("Name_" + SettingUtil.getAppLanguage())),
                        cursor.getInt(cursor.getColumnIndex("ColumnSpan")),
                        cursor.getInt(cursor.getColumnIndex("RowSpan")),
                        cursor.getString(cursor.getColumnIndex("SightFontIcon")),
                    )
                )
            }
        } finally {
            cursor.close()
        }
        return menus
    }

    companion object {
        /**
         * The emoji of a reaction code: code points in hex joined by '-' or '_' ("1f44d",
         * "1f1ef-1f1f5"); parts that are not hex are left out.
         */
        @JvmStatic
        fun codeToEmoji(code: String): String =
            code.split('-', '_').mapNotNull { it.toIntOrNull(16) }.joinToString("") { String(Character.toChars(it)) }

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
