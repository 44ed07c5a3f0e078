package app.market

import app.database.FellowshipQuery
import app.provider.BaseApiProvider
import app.provider.FellowshipEnqueteItemRequest
import app.provider.SingletonHolder
import app.ui.view.FellowshipEnqueteView
import com.quanefen.sight.dto.response.FellowshipEnqueteResponse

/**
 * Loads one survey of a fellowship for answering. The survey is known by its start time, which is
 * also the id its answer is sent under.
 */
class FellowshipEnqueteLoader(val enqueteView: FellowshipEnqueteView) {
    var fellowshipId: String = ""
    var enqueteId: Long = 0L

    fun loadEnquete(startedAt: Long, fid: String) {
        this.fellowshipId = fid
        this.enqueteId = startedAt
        val cachedUpdatedAt = FellowshipQuery.loadTimestamp(fid, "enquete_updated_at")
        val request = FellowshipEnqueteItemRequest(fid, startedAt, cachedUpdatedAt)
        enqueteView.setLoadingOverlay(true)
        SingletonHolder.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                { headers -> request(headers) },
                null,
                { response: FellowshipEnqueteResponse? -> response?.let { enqueteView.showEnquete(it.enquete) } },
                null,
                { enqueteView.hideLoading() },
                false
            )
        )
    }
}
