/*
 * Removes a retainer's local data, then refetches its inventory from the server. First
 * ItemDatabaseOp runs with the retainer id and 3 in one transaction. Then t_transaction_history
 * rows for that id are deleted in a second, separate transaction, so the first can commit even if
 * the second fails. Finally WorldRequests fetches retainer info, with SaveListingSelection,
 * OwnerErrorHandler and ResumeAction2 as success, failure and completion handlers.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.ItemDatabaseOp
import app.model.RetainerInventory
import app.model4.MarketListing
import app.provider.BaseApiProvider
import app.provider.WorldRequests
import app.sqlcipher.ProtoUtil
import com.quanefen.sight.SightApplication

class RetainerRemovalAction(private val retainer: MarketListing, private val view: RetainerMarketPresenter) : Function1<Void?, Unit> {
    override fun invoke(ignored: Void?) {
        val item = retainer.item
        val retainerId = item.retainerId

        val app = SightApplication.R
        val op = ItemDatabaseOp(retainerId, 3)
        // If the helper is null this step is skipped silently, and the history delete and network
        // request still run.
        var helper = SightDatabaseHelper.getInstance(app.applicationContext, "app.db")
        if (helper != null) {
            val key = helper.password
            val db = ProtoUtil.openDatabase(helper, key, "PRAGMA main.locking_mode = NORMAL")
            try {
                op.execute(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }

        // The helper is fetched again, so each local step is skipped or run on its own.
        helper = SightDatabaseHelper.getInstance(SightApplication.R.applicationContext, "app.db")
        if (helper != null) {
            val key = helper.password
            val dbOpenHelper = ProtoUtil.openDatabase(helper, key, "PRAGMA main.locking_mode = NORMAL")
            try {
                // Delete this retainer's transaction history; without an id no filter is applied
                val hasId = !retainerId.isNullOrEmpty()
                dbOpenHelper.delete(
                    "t_transaction_history",
                    if (hasId) "retainerId = ?" else null,
                    if (hasId) arrayOf(retainerId) else null
                )
                dbOpenHelper.setTransactionSuccessful()
            } finally {
                dbOpenHelper.endTransaction()
            }
        }

        val worldRequests = WorldRequests.getInstance()
        // Same retainerId as above, read again from the listing's item for the request lambda.
        val id = item.retainerId
        val onSuccessContent = SaveListingSelection(retainer, view)
        val onFailureContent = OwnerErrorHandler(view)
        val onCompletedContent = ResumeAction2(view)
        // The request is a suspend function of the headers, returning the retrofit Response that
        // WorldRequests hands to the handlers.
        val request: suspend (Map<String, String>) -> retrofit2.Response<RetainerInventory> =
            { headers -> SightApplication.instance.marketService.getRetainerInfo(headers, id) }
        worldRequests.launchRequest(
            BaseApiProvider.ApiRequestData(
                request,
                null,
                onSuccessContent,
                onFailureContent,
                onCompletedContent,
                false,
                true
            )
        )
    }
}
