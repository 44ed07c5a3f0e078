package app.market

import app.provider.BaseApiProvider
import app.provider.FellowshipEnqueteRequest
import app.provider.SingletonHolder
import app.database.FellowshipQuery
import app.ui.view.FellowshipEnqueteResultView

/**
 * Loads enquete results for a fellowship id, passing the locally cached result timestamp so the
 * request can tell what the client already has.
 */
class EnqueteResultPresenter(val fellowshipEnqueteResultView: FellowshipEnqueteResultView) {
    val view: FellowshipEnqueteResultView get() = fellowshipEnqueteResultView

    /**
     * Empty and zero until loadEnquete runs; each call overwrites both.
     */
    var fid: String = ""
    var updatedAt: Long = 0L

    fun loadEnquete(updatedAt: Long, fid: String) {
        this.fid = fid
        this.updatedAt = updatedAt
        // The cached timestamp is read once per call, before the request is built.
        val cachedUpdatedAt = FellowshipQuery.loadTimestamp(fid, "enquete_result_updated_at")
        val provider = SingletonHolder.getInstance()
        // Local copies are captured so the request lambda keeps this call's values even if a later
        // loadEnquete changes the fields.
        val currentFid = this.fid
        val currentUpdatedAt = this.updatedAt
        val request = BaseApiProvider.ApiRequestData(
            { headers -> FellowshipEnqueteRequest(currentFid, currentUpdatedAt, cachedUpdatedAt)(headers) },
            null,
            EnqueteResultsHandler(this),
            null,
            LoadAppDataLambda(this),
            false
        )
        provider.launchRequest(request)
    }
}
