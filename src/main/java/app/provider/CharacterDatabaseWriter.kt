/*
 * Stores a non-null inventory result for one character inside a database transaction, then passes
 * the same result on to an optional next callback, so the class can sit in a chain of callbacks.
 */
package app.provider

import app.chat.serial.SightDatabaseHelper
import app.listeners.CallbackDispatcher
import app.model.InventoryModels
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

class CharacterDatabaseWriter(
        private val characterId: String,
        private val callback: ((InventoryModels?) -> Unit)?
): (InventoryModels?) -> Unit{

    override fun invoke(arg: InventoryModels?) {
        if (arg != null) {
            val context = SightApplication.instance.applicationContext
            val dispatcher = CallbackDispatcher(2, characterId, arg)
            val app = SightDatabaseHelper.getInstance(context, "app.db")
            if (app != null) {
                // The transaction is marked successful only after execute returns; if execute
                // throws, the finally block still ends the transaction and the exception skips the
                // callback below.
                val transaction = ProtoUtil.openDatabase(app, app.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    dispatcher.execute(transaction)
                    transaction.setTransactionSuccessful()
                } finally {
                    transaction.endTransaction()
                }
            }
        }
        // This also runs for null input and when the helper returns null, passing the argument on
        // unchanged.
        callback?.invoke(arg)
    }
}
