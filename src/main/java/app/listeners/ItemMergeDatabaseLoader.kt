/*
 * Callback that dismisses the activity's storage dialog and runs QueryHandler(8) against the
 * password-opened app.db inside a transaction. It then shows the merge abort dialog. A missing
 * database helper or a null query result throws before the dialog is shown.
 */
package app.listeners

import app.chat.serial.SightDatabaseHelper
import app.sight.callback.QueryHandler
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.ItemMergeActivity

class ItemMergeDatabaseLoader(
    val activity: ItemMergeActivity
) : Function0<Unit> {

    override fun invoke() {
        activity.storageTask?.dialog?.dismiss()
        val appContext = SightApplication.instance.applicationContext
        val query = QueryHandler(8)
        val dbHelper = SightDatabaseHelper.getInstance(appContext, "app.db")
        val result: Boolean? = if (dbHelper == null) {
            null
        } else {
            val db = ProtoUtil.openDatabase(
                dbHelper,
                dbHelper.password,
                "PRAGMA main.locking_mode = NORMAL"
            )
            // setTransactionSuccessful is reached only if execute returns normally. Without that
            // mark, the endTransaction in finally ends the transaction without committing it.
            try {
                val value = query.execute(db) as Boolean?
                db.setTransactionSuccessful()
                value
            } finally {
                db.endTransaction()
            }
        }

        // Fails when no database helper is available
        result!!
        // Reached only when the query returned a non-null Boolean; its value does not affect what
        // happens next.
        ItemMergeActivity.showMergeAbortDialog(activity)
    }
}
