/*
 * Looks up the enquete result for the owner's fid in the app database and shows it on the owner's
 * view.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.model.EnqueteResult
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication
import com.quanefen.sight.db.dao.app.FellowshipEnqueteDao

class LoadAppDataLambda(private val owner: EnqueteResultPresenter) : () -> Unit {
    override fun invoke() {
        val fid = owner.fid
        val sightDatabaseHelper = SightDatabaseHelper.getInstance(SightApplication.instance.getApplicationContext(), "app.db")
        var result: EnqueteResult? = null

        if (sightDatabaseHelper != null) {
            val sqLiteDatabase = ProtoUtil.openDatabase(sightDatabaseHelper, sightDatabaseHelper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                result = FellowshipEnqueteDao(sqLiteDatabase)
                    .findByFid(fid)
                sqLiteDatabase.setTransactionSuccessful()
            } finally {
                sqLiteDatabase.endTransaction()
            }
        }

        // A missing database helper, or no row for the fid, leaves the view unchanged.
        if (result == null) return
        owner.view.showResult(result)
    }
}
