package data

import app.chat.serial.SightDatabaseHelper
import app.database.LookupTask
import app.model2.ItemConfig
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

/**
 * Reads one item of the game data ("game.sqlite") by its key.
 */
object ItemDao {
    @JvmStatic
    fun findItem(itemId: Int): ItemConfig? {
        val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "game.sqlite") ?: return null
        val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            val item = LookupTask(itemId, 0).execute(db) as ItemConfig?
            db.setTransactionSuccessful()
            return item
        } finally {
            db.endTransaction()
        }
    }
}
