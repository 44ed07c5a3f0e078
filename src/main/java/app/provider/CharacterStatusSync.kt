/*
 * Handles an inventory result. When the result is non-null, it records in the database whether the
 * buddy is displayed and mirrors that into the shared RetainerStorage settings. It then runs a
 * CallbackDispatcher in a second transaction and stamps a character flag with the current time.
 * Each database step runs only if a helper for "app.db" is obtained, and each commits through its
 * own transaction. The optional callback receives the same value last, whether or not it was null.
 */
package app.provider

import android.content.ContentValues
import app.chat.serial.SightDatabaseHelper
import app.listeners.CallbackDispatcher
import app.memory.RetainerStorage
import app.model.InventoryModels
import app.model4.Toggle
import app.sqlcipher.ProtoUtil
import app.database.StorageRepository
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.ItemListDao
import java.util.Calendar

class CharacterStatusSync(
    private val callback: ((InventoryModels?) -> Unit)?
) : (InventoryModels?) -> Unit {
    override fun invoke(t: InventoryModels?) {
        if (t != null) {
            val items = t.chocoboBagFree
            val otherItems = t.chocoboBagPaid
            // The buddy is shown only when both item lists are present
            val displayBuddy = if (items != null && otherItems != null) 1 else 0

            val characterId = SightApplication.instance.getMyCharacterId()
            val applicationContext = SightApplication.instance.getApplicationContext()
            val sightDatabaseHelper =
                SightDatabaseHelper.getInstance(applicationContext, "app.db")
            // If no helper is returned, the status row and the RetainerStorage settings are both
            // skipped, but the dispatcher and flag steps below still run.
            if (sightDatabaseHelper != null) {
                val sQLiteDatabase =
                    ProtoUtil.openDatabase(
                        sightDatabaseHelper,
                        sightDatabaseHelper.password,
                        "PRAGMA main.locking_mode = NORMAL"
                    )
                try {
                    ItemListDao(sQLiteDatabase)
                    val contentValues = ContentValues()
                    contentValues.put("characterId", characterId)
                    contentValues.put("displayBuddy", Integer.valueOf(displayBuddy))
                    // Writes characterId and the 0-or-1 displayBuddy flag into t_item_status; for
                    // example, when only chocoboBagFree is present, displayBuddy is 0.
                    sQLiteDatabase.insertWithOnConflict(
                        "t_item_status",
                        null, contentValues, 5
                    )
                    // Creates and publishes the shared RetainerStorage instance on first use, so
                    // the settings assignment below has a target.
                    var retainerStorage = RetainerStorage.instance
                    if (retainerStorage == null) {
                        retainerStorage = RetainerStorage()
                        RetainerStorage.instance = retainerStorage
                    }
                    retainerStorage.settings = Toggle(characterId, displayBuddy != 0)
                    // Marking success before endTransaction commits the insert; if anything above
                    // throws, the finally block ends the transaction without it and the insert is
                    // rolled back.
                    sQLiteDatabase.setTransactionSuccessful()
                } finally {
                    sQLiteDatabase.endTransaction()
                }
            }

            val characterId2 = SightApplication.instance.getMyCharacterId()
            val applicationContext2 = SightApplication.instance.getApplicationContext()
            val callbackDispatcher =
                CallbackDispatcher(
                    2, characterId2, t
                )
            val sightDatabaseHelper2 = SightDatabaseHelper.getInstance(
                applicationContext2,
                "app.db"
            )
            if (sightDatabaseHelper2 != null) {
                val sQLiteDatabase2 = ProtoUtil.openDatabase(
                    sightDatabaseHelper2,
                    sightDatabaseHelper2.password,
                    "PRAGMA main.locking_mode = NORMAL"
                )
                try {
                    // The dispatcher receives the whole inventory object and works in its own
                    // transaction, so a failure here does not undo the status row written earlier.
                    callbackDispatcher.execute(sQLiteDatabase2)
                    sQLiteDatabase2.setTransactionSuccessful()
                } finally {
                    sQLiteDatabase2.endTransaction()
                }
            }

            val characterId3 = SightApplication.instance.getMyCharacterId()
            // Runs after both database steps, stamping the flag with the current time in
            // milliseconds and false.
            StorageRepository.setCharacterFlag(
                Calendar.getInstance().getTimeInMillis(),
                characterId3,
                false
            )
        }
        // Also runs for null input, so callers are notified even when nothing was stored.
        callback?.invoke(t)
    }
}
