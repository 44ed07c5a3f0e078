package app.repository

import app.chat.serial.SightDatabaseHelper
import app.model2.NamedIntList
import app.sight.callback.CallbackDispatcher
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

/** The rows of the crystal grid: one per element, with its image and the item ids of its grades. */
object CrystalRepository {

    /** Read from the game database (elements that have an image); empty without that database. */
    @JvmStatic
    fun loadRows(): List<NamedIntList> {
        val context = SightApplication.instance.applicationContext
        val helper = SightDatabaseHelper.getInstance(context, "game.sqlite") ?: return emptyList()
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            @Suppress("UNCHECKED_CAST")
            val rows = CallbackDispatcher(5).queryRows(database) as List<NamedIntList>
            database.setTransactionSuccessful()
            return rows
        } finally {
            database.endTransaction()
        }
    }
}
