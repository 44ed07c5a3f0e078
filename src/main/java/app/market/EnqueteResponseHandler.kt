/*
 * Stores a fellowship enquete response in the local encrypted database, then hands its enquete to
 * the owner's view. A null response is dropped without touching either.
 */
package app.market

import android.content.Context
import app.chat.serial.SightDatabaseHelper
import app.database.FellowshipEnqueteWriter
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse
import net.sqlcipher.database.SQLiteDatabase

class EnqueteResponseHandler(private val owner: FellowshipEnqueteLoader?) : (FellowshipEnqueteResponse?) -> Unit {
    override fun invoke(response: FellowshipEnqueteResponse?) {
        if (response == null) {
            return
        }
        val fellowshipId: String = owner!!.fellowshipId
        val context: Context = SightApplication.R.applicationContext
        val writer: FellowshipEnqueteWriter = FellowshipEnqueteWriter(response, fellowshipId)
        // a missing database helper ends in a NullPointerException
        val helper: SightDatabaseHelper = SightDatabaseHelper.getInstance(context, "app.db")!!
        // A transaction must already be open on the returned database, since this method only
        // marks it successful and ends it.
        val db: SQLiteDatabase = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")

        try {
            writer.execute(db)
            db.setTransactionSuccessful()
        } finally {
            // Ending in finally runs even when execute throws, and then rolls back because the
            // success mark was never set.
            db.endTransaction()
        }

        // The view is updated only after the write commits; a throwing write skips it.
        owner.enqueteView.showEnquete(response.enquete)
    }
}
