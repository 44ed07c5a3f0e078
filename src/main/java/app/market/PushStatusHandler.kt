/*
 * When a schedule arrives, records the current time as its last-viewed time in the local database
 * and then sets the view's notify switch from the schedule's push status. A null wrapper or
 * schedule stops before either step.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.LastViewedUpdate
import app.model.ScheduleWrapper
import app.sqlcipher.ProtoUtil
import app.ui.view.ScheduleDetailView
import com.quanefen.sight.SightApplication

class PushStatusHandler(
        val owner: ScheduleDetailView,
        val itemId: String
) : (ScheduleWrapper?) -> Unit {
    override fun invoke(wrapper: ScheduleWrapper?) {
        wrapper ?: return
        val schedule = wrapper.schedule ?: return

        // 既読のスケジュールを更新
        val lastViewedAt = System.currentTimeMillis()
        val context = SightApplication.instance.applicationContext
        val update = LastViewedUpdate(itemId, lastViewedAt)
        val helper = SightDatabaseHelper.getInstance(context, "app.db")
        var result: Boolean? = null
        // Without a database helper the update is skipped, but the push status is still shown.
        if (helper != null) {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            // The transaction is marked successful only after execute returns, and endTransaction
            // runs in finally, so a throw leaves it unmarked but still ended.
            try {
                result = update.execute(database)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
        result ?: false

        val pushStatus = schedule.pushStatus
        owner.setNotifyChecked(pushStatus)
    }
}
