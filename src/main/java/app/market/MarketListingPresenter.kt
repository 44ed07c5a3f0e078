/*
 * Drives an item's market listing screen: it sends listing, favorite and inventory requests
 * through the shared request providers and passes each result or error to the
 * ItemMarketListingView. Listing answers are filtered against excludedItemIds, which
 * loadMarketData reads from the local database before it requests listings. The four listing
 * loaders share lastRefreshTime, which limits reloads to one per 30 seconds. They also share
 * requestGeneration, which lets cancelRequests void answers still in flight. Error paths give the
 * view retry objects that hold the original arguments, so the same request can be sent again.
 */
package app.market

import activity.tracker.GameDataCache
import app.chat.serial.SightDatabaseHelper
import app.database.AppDataAccess
import app.database.MarketExpiryTask
import app.database.StorageRepository
import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.model.InventoryModels
import app.model.ItemDetail
import app.model.ItemEntriesHq
import app.model.LoginState
import app.provider.BaseApiProvider
import app.provider.MarketFavoriteCallback
import app.provider.RetainerProvider
import app.provider.WorldRequests
import app.sight.callback.QueryHandler
import app.sqlcipher.ProtoUtil
import app.ui.view.ItemMarketListingView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.request.MarketRequest
import com.quanefen.sight.dto.response.MarketFavoriteResponse

class MarketListingPresenter {
    @JvmField
    val view: ItemMarketListingView
    @JvmField
    var lastRefreshTime: Long = 0
    @JvmField
    var excludedItemIds: List<String> = emptyList()
    /** Raised by cancelRequests: listing answers of requests sent before it are dropped. */
    @JvmField
    var requestGeneration = 0

    constructor(itemMarketListingView: ItemMarketListingView) {
        this.view = itemMarketListingView
    }

    companion object {
        /**
         * Every error goes to view.onError with the given retry callback except one: an
         * ApiException whose error name is SERVER_ERROR_LOGIN_PLAYING_GAME, which gets the
         * playing-game message and no retry. A plain Throwable, or an ApiException with null error
         * info, takes the generic path.
         */
        @JvmStatic
        fun handleRequestError(
            presenter: MarketListingPresenter,
            error: Throwable,
            callback: ScheduleCallback
        ) {
            if (error !is ApiException) {
                presenter.view.onError(error, callback)
            } else {
                val errorInfo = error.error
                if (errorInfo == null) {
                    presenter.view.onError(error, callback)
                } else if (errorInfo.name != "SERVER_ERROR_LOGIN_PLAYING_GAME") {
                    presenter.view.onError(error, callback)
                } else {
                    presenter.view.showPlayingGameError()
                }
            }
        }
    }

    /**
     * Saves a market favorite through saveMarketFavorites with the world, page, limit and sort
     * order. A non-null answer refreshes the view. A failure dismisses loading and offers a
     * DeferredSearchCallback that holds the same five arguments for a retry.
     */
    fun loadListings(worldId: Int, page: Int, limit: Int, worldName: String, ascending: Boolean) {
        val requests = WorldRequests.getInstance()
        val onSuccess: (MarketFavoriteResponse?) -> Unit = callback@{ response: MarketFavoriteResponse? ->
            if (response == null) return@callback Unit
            view.refreshAfterFavorite()
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            view.dismissLoading()
            val callback2 = DeferredSearchCallback(this, worldId, page, limit, worldName, ascending)
            view.showError(e, callback2)
            Unit
        }
        requests.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.saveMarketFavorites(worldName, it, MarketRequest.MarketFavoriteSave(worldId, page, limit, ascending)) }, null, MarketFavoriteCallback(onSuccess), onError, null, true))
    }

    /**
     * Fetches login state through fetchVentures and checks it in a fixed order: the world must
     * match the stored profile, the status code must be zero, then the bag flag is read. A world
     * mismatch therefore shows its dialog even when the status code is also nonzero.
     */
    fun refreshMarketState() {
        val requests = RetainerProvider.getInstance()
        val onSuccess: (LoginState?) -> Unit = callback@{ loginState: LoginState? ->
            if (loginState == null) return@callback Unit
            val profile = AppDataAccess.loadProfile()
            if (loginState.world != profile?.world) {
                view.showWorldMismatchDialog()
                return@callback Unit
            }
            // A nonzero status code is looked up in GameDataCache and wrapped in an ApiException.
            // It then follows the same routing as a network failure, including the playing-game
            // case.
            if (loginState.loginStatusCode != 0) {
                view.dismissDialog()
                val record = GameDataCache.instance.findRecordById(loginState.loginStatusCode)
                val error = ApiException(record)
                val callback = RetryCallback(this)
                handleRequestError(this, error, callback)
                return@callback Unit
            }
            // Comparing with true treats a null flag as false, so a null flag falls through to the
            // stored values.
            if (loginState.getBagFlag == true) {
                view.showLoginKickDialog(false)
                loadBagCount()
                return@callback Unit
            }
            // Without a pending bag sync, show the locally stored values
            val data = SightApplication.instance.getMyCharacterId()
            val items = StorageRepository.getStorageItems(data, "currency")
            // Used is the stack of the first currency entry, or 0 when there is none, and total is
            // the count of bag items. This is the same calculation as showBagCapacity, but the
            // result goes to onPurchaseResult.
            val used = if (items.isEmpty()) 0 else (items[0] as InventoryModels.ItemEntry).item.stack
            val data2 = SightApplication.instance.getMyCharacterId()
            val total = StorageRepository.countStorageItems(data2, "bag")
            view.onPurchaseResult(used, total)
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            view.dismissDialog()
            val callback2 = RetryCallback(this)
            handleRequestError(this, e, callback2)
            Unit
        }
        requests.fetchVentures(onSuccess, onError)
    }

    /**
     * Deletes the world's market favorite through deleteMarketFavorites. Success is handled as in
     * loadListings, and a failure offers FavoriteListingsRetryCallback with the same world id and
     * name.
     */
    fun loadFavoriteListings(worldId: Int, worldName: String) {
        val requests = WorldRequests.getInstance()
        val onSuccess: (MarketFavoriteResponse?) -> Unit = callback@{ response: MarketFavoriteResponse? ->
            if (response == null) return@callback Unit
            view.refreshAfterFavorite()
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            view.dismissLoading()
            val callback2 = FavoriteListingsRetryCallback(this, worldId, worldName)
            view.showError(e, callback2)
            Unit
        }
        requests.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.deleteMarketFavorites(worldName, it, MarketRequest.MarketFavoriteDelete(worldId)) }, null, MarketFavoriteCallback(onSuccess), onError, null, true))
    }

    /**
     * Works only from local storage, with no request. The cast assumes the first currency row is
     * an InventoryModels.ItemEntry.
     */
    fun showBagCapacity() {
        val data = SightApplication.instance.getMyCharacterId()
        val items = StorageRepository.getStorageItems(data, "currency")
        val used = if (items.isEmpty()) 0 else (items[0] as InventoryModels.ItemEntry).item.stack
        val data2 = SightApplication.instance.getMyCharacterId()
        val total = StorageRepository.countStorageItems(data2, "bag")
        view.updateGilDisplay(used, total)
    }

    /**
     * Fetches HQ listings. The generation is captured when the request is sent, so a
     * cancelRequests before the answer arrives drops it. For example, the request captures 3, a
     * cancel raises the counter to 4, and the answer is ignored.
     */
    fun loadActiveListings(worldId: Int, worldName: String) {
        val requests = WorldRequests.getInstance()
        val generation = requestGeneration
        val onSuccess: (ItemEntriesHq?) -> Unit = callback@{ response: ItemEntriesHq? ->
            if (response == null || generation != requestGeneration) return@callback Unit
            // contains on a List is a linear scan, so filtering costs roughly entries times
            // excluded ids for each answer.
            val filtered = ArrayList<ItemDetail.ItemEntry>()
            for (entry in response.entriesHq) {
                if (!excludedItemIds.contains(entry.itemId)) {
                    val entry2 = entry
                    filtered.add(entry2)
                }
            }
            val items2 = filtered
            view.setItemInfo(
                response.icon,
                response.iconHq,
                response.eorzeaDbItemId,
                view.isEnabled()
            )
            // The stamp is set only when an answer is applied. A failed or dropped load leaves the
            // reload throttle open.
            lastRefreshTime = System.currentTimeMillis()
            // true marks HQ listings. The non-HQ loaders pass false.
            view.setSellerListings(items2, true)
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            if (ErrorDialogs.throwableErrorKey(e) != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                val callback2 = LoadActiveErrorCallback(this, worldId, worldName)
                view.onError(e, callback2)
                view.showExhibitWarning()
            } else {
                view.setViewState(0)
            }
            Unit
        }
        requests.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.getItemMarketHqListings(it, worldId, worldName) }, null, onSuccess, onError, null, true))
    }

    /**
     * Same flow as loadActiveListings, but it uses getItemMarketListings and response.entries and
     * passes false to setSellerListings.
     */
    fun loadInactiveListings(worldId: Int, worldName: String) {
        val requests = WorldRequests.getInstance()
        val generation = requestGeneration
        val onSuccess: (ItemDetail?) -> Unit = callback@{ response: ItemDetail? ->
            if (response == null || generation != requestGeneration) return@callback Unit
            val filtered = ArrayList<ItemDetail.ItemEntry>()
            for (entry in response.entries) {
                if (!excludedItemIds.contains(entry.itemId)) {
                    val entry2 = entry
                    filtered.add(entry2)
                }
            }
            val items2 = filtered
            view.setItemInfo(
                response.icon,
                response.iconHq,
                response.eorzeaDbItemId,
                view.isEnabled()
            )
            lastRefreshTime = System.currentTimeMillis()
            view.setSellerListings(items2, false)
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            if (ErrorDialogs.throwableErrorKey(e) != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                val callback2 = InactiveListingsRetryCallback(this, worldId, worldName)
                view.onError(e, callback2)
                view.showExhibitWarning()
            } else {
                view.setViewState(0)
            }
            Unit
        }
        requests.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.getItemMarketListings(it, worldId, worldName) }, null, onSuccess, onError, null, true))
    }

    /**
     * First runs QueryHandler(9) against app.db inside a transaction on the calling thread, then
     * fetches retainers over the network. If the local task throws, the exception leaves this
     * method before the fetch is sent.
     */
    fun loadBagCount() {
        val appContext = SightApplication.instance.getApplicationContext()
        val task = QueryHandler(9)
        val helper = SightDatabaseHelper.getInstance(appContext, "app.db")
        // With no helper, the local step is skipped and the fetch still goes out.
        if (helper != null) {
            val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                task.execute(db)
                // Success is marked only after execute returns, so endTransaction in finally
                // commits only completed work.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
        val requests = RetainerProvider.getInstance()
        val onSuccess: (InventoryModels?) -> Unit = callback@{ inventory: InventoryModels? ->
            if (inventory == null) return@callback Unit
            // A missing currency counts as 0. For example, 1200 currency and 35 bag entries give
            // onPurchaseResult(1200, 35).
            val b = inventory.currency?.stack ?: 0
            val size = inventory.bag.size
            view.onPurchaseResult(b, size)
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            val callback2 = LoadBagCountErrorCallback(this)
            view.showError(e, callback2)
            Unit
        }
        requests.fetchRetainers(onSuccess, onError)
    }

    /**
     * Order matters here: the excluded ids are stored before loadInactiveListings is called, so
     * its answer is already filtered. catalogId is passed on as the worldId argument.
     */
    fun loadMarketData(catalogId: Int, worldName: String) {
        val appContext = SightApplication.instance.getApplicationContext()
        val task = MarketExpiryTask(catalogId)
        var result: Any? = null
        val helper = SightDatabaseHelper.getInstance(appContext, "app.db")
        if (helper != null) {
            val db = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val output = task.execute(db)
                db.setTransactionSuccessful()
                result = output
            } finally {
                db.endTransaction()
            }
        }
        // A null result, which includes the case where no helper exists, becomes an empty list and
        // clears any earlier exclusions.
        excludedItemIds = (result as List<String>?) ?: emptyList()
        showBagCapacity()
        loadInactiveListings(catalogId, worldName)
    }

    /**
     * The game login was lost: answers of the listing requests still under way are not shown, and
     * the next reload is not held back by the last one.
     */
    fun cancelRequests() {
        requestGeneration++
        lastRefreshTime = 0
    }

    /**
     * Throttled form of loadActiveListings. It retries through ReloadErrorCallback and clears the
     * refresh indicator instead of showing the exhibit warning.
     */
    fun reloadListings(worldId: Int, worldName: String) {
        // Example: last refresh at 100000 and now 125000 gives 25000, so no request is sent. At
        // 131000 the gap is 31000 and the request goes out. If the clock moves back to 90000, abs
        // gives 10000, which is still throttled.
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) <= 30000L) {
            view.hideRefreshIndicator()
            return
        }

        val requests = WorldRequests.getInstance()
        val generation = requestGeneration
        val onSuccess: (ItemEntriesHq?) -> Unit = callback@{ response: ItemEntriesHq? ->
            if (response == null || generation != requestGeneration) {
                view.hideRefreshIndicator()
                return@callback Unit
            }

            val filtered = ArrayList<ItemDetail.ItemEntry>()
            for (entry in response.entriesHq) {
                if (!excludedItemIds.contains(entry.itemId)) {
                    filtered.add(entry)
                }
            }

            view.setItemInfo(
                response.icon,
                response.iconHq,
                response.eorzeaDbItemId,
                view.isEnabled()
            )
            lastRefreshTime = System.currentTimeMillis()
            view.setSellerListings(filtered, true)
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            if (ErrorDialogs.throwableErrorKey(e) != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                val callback = ReloadErrorCallback(this, worldId, worldName)
                view.onError(e, callback)
                view.hideRefreshIndicator()
            } else {
                view.setViewState(0)
            }
            Unit
        }
        requests.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.getItemMarketHqListings(it, worldId, worldName) }, null, onSuccess, onError, null, true))
    }

    /**
     * Throttled form of loadInactiveListings with the same 30 second window. It reads
     * response.entries, passes false, and retries through ReloadFilteredErrorCallback.
     */
    fun reloadFilteredListings(worldId: Int, worldName: String) {
        if (Math.abs(System.currentTimeMillis() - lastRefreshTime) <= 30000L) {
            view.hideRefreshIndicator()
            return
        }

        val requests = WorldRequests.getInstance()
        val generation = requestGeneration
        val onSuccess: (ItemDetail?) -> Unit = callback@{ response: ItemDetail? ->
            if (response == null || generation != requestGeneration) {
                view.hideRefreshIndicator()
                return@callback Unit
            }

            val filtered = ArrayList<ItemDetail.ItemEntry>()
            for (entry in response.entries) {
                if (!excludedItemIds.contains(entry.itemId)) {
                    filtered.add(entry)
                }
            }

            view.setItemInfo(
                response.icon,
                response.iconHq,
                response.eorzeaDbItemId,
                view.isEnabled()
            )
            lastRefreshTime = System.currentTimeMillis()
            view.setSellerListings(filtered, false)
            Unit
        }
        val onError: (Exception) -> Unit = callback@{ e: Exception ->
            if (ErrorDialogs.throwableErrorKey(e) != "SERVER_ERROR_MARKET_EXHIBITLIST_INVALID") {
                val callback = ReloadFilteredErrorCallback(this, worldId, worldName)
                view.onError(e, callback)
                view.hideRefreshIndicator()
            } else {
                view.setViewState(0)
            }
            Unit
        }
        requests.launchRequest(BaseApiProvider.ApiRequestData({ SightApplication.instance.marketService.getItemMarketListings(it, worldId, worldName) }, null, onSuccess, onError, null, true))
    }
}
