/*
 * Handles the result of a retainer venture request. A null response only resets the presenter's
 * retry count and refreshes the list. Otherwise it updates the retainer's entry in the
 * Koin-provided RetainerVentureStore, inserts a history row, logs an analytics event chosen by
 * payment type, and then resets retries and refreshes in the same way.
 */
package app.market

import app.home.RetainerVentureStore
import org.koin.java.KoinJavaComponent
import activity.tracker.GameDataCache
import app.dto.RetainerVentureHistoryDto
import app.home.RetainerVentureSummaryDetail
import com.quanefen.sight.SightApplication
import database.SightDatabaseProvider

class RetainerVentureCallback(private val presenter: VentureRequestHandler, private val taskName: String, private val worldId: Int, private val paymentType: Int) : (com.quanefen.sight.dto.response.RequestRetainerVentureResponse?) -> Unit {
    override fun invoke(venture: com.quanefen.sight.dto.response.RequestRetainerVentureResponse?) {
        if(venture == null) {
            presenter.retried = 0
            presenter.view.refreshList()
            return
        }
        // The cast to a nullable type with a safe call skips both updates when the store holds no
        // entry for this retainer id.
        val ventures =
            KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java).retainers
        (ventures[venture.retainer.retainerId] as RetainerVentureSummaryDetail?)?.requestedTask =
            venture.requestedTask
        (ventures[venture.retainer.retainerId] as RetainerVentureSummaryDetail?)?.retainer =
            venture.retainer
        presenter.view.showLoading()
        SightDatabaseProvider.getInstance().getDatabase().ventureHistoryDao()
            .insert(
                RetainerVentureHistoryDto(
                    taskId = worldId,
                    requestedAt = System.currentTimeMillis(),
                    retainerId = taskName,
                    cid = SightApplication.instance.myCharacterId,
                    classJob = venture.retainer.classJob
                )
            )
        // Point payment is recognised by comparing paymentType with the id that the game data
        // cache holds for that name; any other value logs the coin event.
        val pointUseTypeId =
            GameDataCache.instance.getIdByName("PAYMENT_USE_TYPE_POINT")
        com.quanefen.sight.common.util.AnalyticsLog.logEvent(
            SightApplication.instance.baseContext,
            (if (paymentType == pointUseTypeId) "Point_Paid_Retainer_Venture" else "Coin_Paid_Retainer_Venture"),
            null
        )
        presenter.retried = 0
        presenter.view.refreshList()
    }
}
