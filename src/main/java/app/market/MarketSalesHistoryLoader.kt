/*
 * Loads a retainer's sales history from the app.db database through a task queued on the given
 * queue, then hands the list to the sales history view. getValue runs TransactionHistoryTask
 * inside a transaction, and setValue delivers its result to the view.
 */
package app.market

import com.quanefen.sight.SightApplication
import app.chat.serial.CoroutineTask
import app.chat.serial.SightDatabaseHelper
import app.database.TransactionHistoryTask
import app.media.PlaybackQueue
import app.sqlcipher.ProtoUtil
import app.model.MarketItemHistory
import app.ui.view.MarketSalesHistoryView

class MarketSalesHistoryLoader(
    private val view: MarketSalesHistoryView,
    private val repository: PlaybackQueue,
) {
    fun loadHistory(retainerId: String) {
        repository.enqueue(CoroutineTask(object : CoroutineTask.ValueHolder<List<MarketItemHistory.ExtendedHistoryEntry>> {
            override fun setValue(value: List<MarketItemHistory.ExtendedHistoryEntry>) { view.showSalesHistory(value) }
            override fun getValue(): List<MarketItemHistory.ExtendedHistoryEntry> {
                val context = SightApplication.instance.applicationContext
                val task = TransactionHistoryTask(retainerId)
                val helper = SightDatabaseHelper.getInstance(context, "app.db")
                val result = if (helper == null) {
                    null
                } else {
                    val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                    try {
                        // The task result is cast unchecked to the entry list; the transaction is
                        // marked successful only after execute returns, and finally always ends
                        // it.
                        val history = task.execute(db) as List<MarketItemHistory.ExtendedHistoryEntry>
                        db.setTransactionSuccessful()
                        history
                    } finally {
                        db.endTransaction()
                    }
                }
                // With no helper the result is null, and the non-null assertion then throws
                // instead of returning a list.
                return result!!
            }
            override fun clear() {}
        }))
    }
}
