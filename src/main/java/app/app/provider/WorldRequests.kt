package app.provider

import app.market.ErrorDismissLambda
import app.model.TransactionUpdate
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse

class WorldRequests : BaseApiProvider() {
    companion object {
        @Volatile
        private var instance: WorldRequests? = null

        fun getInstance(): WorldRequests {
            // Double-checked locking. The inner null check stops two threads that both passed the
            // outer check from each building an instance. @Volatile makes the assigned instance
            // visible to other threads.
            return instance ?: synchronized(this) {
                instance ?: WorldRequests().also { instance = it }
            }
        }
    }

    fun requestWorld(
        worldId: Int = 0,
        worldName: String = "",
        success: ((Any) -> Unit)? = null,
        failure: WorldErrorHandler? = null,
        showLoading: Boolean = false
    ) {
        launchRequest(
            ApiRequestData(
                WorldRequestHandler(worldId, worldName),
                saveRequest = null,
                success = WorldSuccessWrapper(success),
                failure = failure,
                showLoading = showLoading
            )
        )
    }

    fun subscribeWorld(
        worldId: Int,
        worldName: String,
        onSuccess: ((Any) -> Unit)?,
        onFailure: ((Any) -> Unit)?
    ) {
        // Subscribing always shows loading. The callbacks are passed without a wrapper, unlike
        // requestWorld.
        launchRequest(
            ApiRequestData(
                MarketAlertRegistrationHandler(worldId, worldName),
                saveRequest = null,
                success = onSuccess,
                failure = onFailure,
                showLoading = true
            )
        )
    }

    fun unsubscribeWorld(
        worldId: Int,
        worldName: String,
        onSuccess: ((Any) -> Unit)?,
        onFailure: ((Any) -> Unit)?
    ) {
        launchRequest(
            ApiRequestData(
                MarketAlertUnregistrationHandler(worldId, worldName),
                saveRequest = null,
                success = onSuccess,
                failure = onFailure,
                showLoading = true
            )
        )
    }

    /**
     * The market favourites' notification setting (the item check times); restrictTag leaves out
     * the preset error dialog.
     */
    fun requestSettings(
        callback: ((MarketFavoriteNotificationResponse?) -> Unit)? = null,
        onFailure: ((Exception) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        restrictTag: Boolean = false
    ) {
        launchRequest(
            ApiRequestData(
                { SightApplication.instance.marketService.getMarketFavoriteNotification(it) },
                null,
                callback,
                onFailure,
                onCompleted,
                restrictTag
            )
        )
    }

    fun requestWorldListing(
        worldId: Int = 0,
        zoneId: Int = 0,
        characterLimit: Int = 0,
        worldName: String = "",
        isHighQuality: Boolean = false,
        success: ((Any) -> Unit)? = null,
        failure: RequestErrorHandler? = null,
        showLoading: Boolean = false
    ) {
        // Arguments are remapped by position. zoneId goes to item and characterLimit goes to
        // amount, so the handler's names differ from this method's.
        launchRequest(
            ApiRequestData(
                MarketWorldListHandler(
                    worldName = worldName,
                    world = worldId,
                    item = zoneId,
                    amount = characterLimit,
                    quality = isHighQuality
                ),
                saveRequest = null,
                success = MarketWorldListSuccessWrapper(success),
                failure = failure,
                showLoading = showLoading
            )
        )
    }

    /**
     * Saves the character's sold-notification setting: its interval, time range and the range's
     * values.
     */
    fun requestMarketSales(
        characterId: String = "",
        interval: String,
        timeRange: String,
        timeRangeValue: List<*>,
        success: ((Void?) -> Unit)? = null,
        failure: ((Exception) -> Unit)? = null
    ) {
        val request = SalesNotificationSettingData(characterId, interval, timeRange, timeRangeValue.filterIsInstance<Int>())
        launchRequest(ApiRequestData({ request(it) }, null, success, failure, null, false))
    }

    /**
     * Locks a market transaction and hands its TransactionUpdate (with the transaction id) to
     * success; the preset error dialog is shown on failure.
     */
    fun requestPreviewSales(
        success: ((TransactionUpdate?) -> Unit)?,
        failure: ((Exception) -> Unit)?
    ) {
        val request = SetMarketTransactionLockRequestCoroutine()
        launchRequest(ApiRequestData({ request(it) }, null, success, failure, null, false))
    }

}
