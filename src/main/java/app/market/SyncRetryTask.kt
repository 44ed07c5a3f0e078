/*
 * Holds one set of FellowshipApi.fetch arguments so the request can be sent again unchanged.
 * Retrying and dismissing both re-send it, while cancelling does nothing.
 */
package app.market

import app.model.FellowshipOwner

/**
 * 再試行タスク。
 *
 * 保持したパラメータで FellowshipApi へのリクエストをやり直す。
 */
class SyncRetryTask(
    private val api: FellowshipApi,
    private val dbName: String,
    private val fellowshipId: String,
    private val worldId: String,
    private val itemId: String,
    private val priceFrom: String,
    private val priceTo: String,
    private val categoryIds: List<String>
) : FellowshipOwner {

    override fun onCancel() {
        // No-op
    }

    override fun onRetry() = onDismiss()

    override fun onDismiss() {
        api.fetch(
            dbName, fellowshipId, worldId, itemId,
            priceFrom, priceTo, categoryIds
        )
    }
}
