/*
 * Writes a fellowship survey results response into the app database, opened with its helper's
 * password, as one transaction tied to the owning presenter's fid.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.FellowshipEnqueteResultsWriter
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.FellowshipEnqueteResultsResponse

/**
 * Stores the survey results of a good answer for the presenter's fellowship; LoadAppDataLambda then
 * shows what is stored.
 */
class EnqueteResultsHandler(private val owner: EnqueteResultPresenter) : (FellowshipEnqueteResultsResponse?) -> Unit {
    override fun invoke(response: FellowshipEnqueteResultsResponse?) {
        if (response == null) return
        // With no database helper, the results are dropped without any error being reported.
        val helper = SightDatabaseHelper.getInstance(SightApplication.instance.applicationContext, "app.db") ?: return
        val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
        try {
            FellowshipEnqueteResultsWriter(response, owner.fid).execute(database)
            // If execute throws, this line is skipped and the finally ends the transaction without
            // success, so nothing is committed.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
