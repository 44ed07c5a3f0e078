/*
 * Clears the market search history in two steps. Action 0 shows a confirmation dialog and puts a
 * second instance with action 1 into that dialog's cancel-listener slot. Any other action deletes
 * the stored history and resets the screen.
 */
package app.listeners

import android.view.View
import app.chat.serial.SightDatabaseHelper
import app.sqlcipher.ProtoUtil
import app.ui2.MessageDialog
import activity.tracker.GameDataCache
import com.quanefen.sight.SightApplication
import com.quanefen.sight.view.MarketPurchaseCategorySelectActivity
import net.sqlcipher.database.SQLiteDatabase

class MarketSearchHistoryClickListener(private val activity: MarketPurchaseCategorySelectActivity, private val action: Int) : View.OnClickListener{

    override fun onClick(v: View?) {
        when(action){
            0 -> {
                val dialogMessage = GameDataCache.instance.findDialogByName("Market_Search_Confirm_Delete")
                val dialog = MessageDialog(activity, dialogMessage, null)
                // The delete path is wired into the dialog, so deletion runs from that dialog
                // rather than from this click.
                dialog.onCancelListener = MarketSearchHistoryClickListener(activity,1)
                dialog.show()

            }
            else -> {
                // レコードの削除
                val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db")!!
                val db: SQLiteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    // Only rows whose type column equals 1 are removed, and the 1 is bound as the
                    // string argument.
                    db.delete("t_search_history", "type = ?", arrayOf(1.toString()))
                    db.setTransactionSuccessful()
                } finally {
                    // This sits in finally so the transaction ends even if the delete throws, and
                    // it commits only if setTransactionSuccessful was reached.
                    db.endTransaction()
                }
                // The in-memory list is cleared after the database rows, then the results are
                // redrawn with null.
                activity.searchHistory.clear()
                activity.updateSearchResults(null)
            }
        }
    }
}
