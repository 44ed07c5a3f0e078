/*
 * Wraps market service calls in ApiRequestData and passes each one to the inherited launchRequest.
 * One shared instance is obtained through getInstance. Each public method captures its arguments
 * in a suspend lambda that receives a value from launchRequest as it and forwards it to a service
 * call or request object. That lambda is paired with the caller's success and failure callbacks.
 * Every method passes a null requestId, and most pass no onCompleted and keep the preset error
 * dialog.
 */
package app.provider

import app.market.ErrorDismissLambda
import app.model.TransactionUpdate
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import app.model.Catalog
import app.model.ItemDetail
import app.model.ItemEntriesHq
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class WorldRequests : BaseApiProvider() {
    companion object {
        /**
         * Volatile makes the instance written under the lock visible to threads that take the
         * unlocked fast path in getInstance.
         */
        @Volatile
        private var instance: WorldRequests? = null

        fun getInstance(): WorldRequests {
            // Double-checked locking: an existing instance is returned without locking. The second
            // check inside the lock stops two threads that both saw null from each creating an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: WorldRequests().also { instance = it }
            }
        }
    }

    fun requestWorld(
        worldId: Int = 0,
        worldName: String = "",
        success: ((Catalog?) -> Unit)? = null,
        failure: ((Exception) -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        // showLoading becomes keepOverlay, so the caller chooses it here. The two listing calls
        // below fix it to true.
        launchRequest(
            ApiRequestData(
                { SightApplication.instance.marketService.getMarketListingsByCategory(it, worldId, worldName) },
                requestId = null,
                onSuccess = success,
                onFailure = failure,
                onCompleted = null,
                disablePresetErrorDialog = false,
                keepOverlay = showLoading
            )
        )
    }

    fun subscribeWorld(
        worldId: Int,
        worldName: String,
        onSuccess: ((ItemDetail?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // The listing call's result reaches onSuccess typed as ItemDetail?, and the overlay is
        // always kept.
        launchRequest(
            ApiRequestData(
                { getItemMarketListings(it, worldId, worldName) },
                requestId = null,
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = null,
                disablePresetErrorDialog = false,
                keepOverlay = true
            )
        )
    }

    fun unsubscribeWorld(
        worldId: Int,
        worldName: String,
        onSuccess: ((ItemEntriesHq?) -> Unit)?,
        onFailure: ((Exception) -> Unit)?
    ) {
        // Works like subscribeWorld, but it calls the high-quality listing service and its result
        // is typed as ItemEntriesHq?.
        launchRequest(
            ApiRequestData(
                { SightApplication.instance.marketService.getItemMarketHqListings(it, worldId, worldName) },
                requestId = null,
                onSuccess = onSuccess,
                onFailure = onFailure,
                onCompleted = null,
                disablePresetErrorDialog = false,
                keepOverlay = true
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
        // These are positional arguments: null requestId, then callback, onFailure and
        // onCompleted, with restrictTag in the disablePresetErrorDialog slot. keepOverlay keeps
        // its default. This is the only method here that forwards an onCompleted.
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
        success: ((MarketFavoriteResponse?) -> Unit)? = null,
        failure: ((Exception) -> Unit)? = null,
        showLoading: Boolean = false
    ) {
        // Arguments are remapped by position: worldName is the world, worldId the sort, zoneId the
        // order, characterLimit the category and isHighQuality the category type.
        launchRequest(
            ApiRequestData(
                { marketFavoritesSaveRequest(
                    it,
                    worldName,
                    worldId,
                    zoneId,
                    characterLimit,
                    isHighQuality
                ) },
                requestId = null,
                onSuccess = success,
                onFailure = failure,
                onCompleted = null,
                disablePresetErrorDialog = false,
                keepOverlay = showLoading
            )
        )
    }

    /**
     * Saves the character's sold-notification setting: its interval, time range and the range's
     * values; once the server took it, it is stored here too (SalesNotificationSaveHandler) before success.
     */
    fun requestMarketSales(
        characterId: String = "",
        interval: String,
        timeRange: String,
        timeRangeValue: List<*>,
        success: ((Void?) -> Unit)? = null,
        failure: ((Exception) -> Unit)? = null
    ) {
        // filterIsInstance<Int>() keeps only the Int elements, in order, so [1, "2", 3L, 4]
        // becomes [1, 4]. The request object is built once, before launching, and the lambda only
        // invokes it.
        val request = SalesNotificationSettingData(characterId, interval, timeRange, timeRangeValue.filterIsInstance<Int>())
        // The handler filters the list again on its own and gets an equal list. It wraps success
        // instead of receiving it directly. The sixth argument, false, keeps the preset error
        // dialog, and keepOverlay keeps its default.
        launchRequest(ApiRequestData({ request(it) }, null, SalesNotificationSaveHandler(interval, timeRange, timeRangeValue.filterIsInstance<Int>(), success), failure, null, false))
    }

    /**
     * Locks a market transaction and hands its TransactionUpdate (with the transaction id) to
     * success; the preset error dialog is shown on failure.
     */
    fun requestPreviewSales(
        success: ((TransactionUpdate?) -> Unit)?,
        failure: ((Exception) -> Unit)?
    ) {
        // A new lock request object is created on each call, and the lambda captures it.
        val request = SetMarketTransactionLockRequestCoroutine()
        launchRequest(ApiRequestData({ request(it) }, null, success, failure, null, false))
    }

}
