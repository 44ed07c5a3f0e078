/*
 * Handles an id list response by first updating the app badges, then writing the same ids with
 * NotificationBadgeIdsWriter inside a transaction on the app.db database.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.NotificationBadgeIdsWriter
import app.model.IdListResponse
import app.sqlcipher.ProtoUtil
import app.support2.AppUtils
import com.quanefen.sight.SightApplication

object ItemSaveHandler : (IdListResponse?) -> Unit {
    override fun invoke(it: IdListResponse?) {
        // A null response skips both the badge update and the database write.
        if (it == null) return
        AppUtils.setBadges(it)
        val ids: List<String> = it.idList
        val context = SightApplication.instance.applicationContext
        val writer = NotificationBadgeIdsWriter(ids)
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        val result = if (helper == null) {
            null
        } else {
            val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                // The transaction is marked successful only after execute returns; endTransaction
                // in finally runs either way, so a throwing writer ends it unmarked.
                writer.execute(db).also { db.setTransactionSuccessful() }
            } finally {
                db.endTransaction()
            }
        }
        // Throws a NullPointerException when no helper was available or the writer returned null.
        result!!
    }
}
