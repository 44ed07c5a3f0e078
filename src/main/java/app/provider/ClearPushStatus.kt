/*
 * Sets pushStatus to false on every row of the retainer selection table in the local app.db
 * database, then passes its input on to an optional callback. The update runs synchronously inside
 * invoke, and endTransaction sits in a finally block so it runs even when the update throws.
 */
package app.provider

import android.content.ContentValues
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.RetainerDao
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil

class ClearPushStatus(
    private val callback: ((Void?) -> Unit)?
) : Function1<Void?, Unit> {

    override fun invoke(value: Void?) {
        val context = SightApplication.instance.applicationContext
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        var result: Boolean? = null
        if (helper != null) {
            val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val values = ContentValues()
                values.put("pushStatus", false)
                val rows = db.update("t_market_listing_retainer_selection", values, null, null)
                // Zero updated rows only makes result false, which still passes the null check
                // below, so only a missing helper keeps the callback from running.
                result = rows > 0
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        // Fails when the database helper could not be obtained
        result!!
        callback?.invoke(value)
    }
}
