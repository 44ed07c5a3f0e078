/*
 * Feeds the market category view with several kinds of data: category listings per world, favorite
 * items with a one-minute local cache, check-time notifications and a local item search. worldId
 * is set before each listing request so that late replies for another world are dropped.
 * lastRefreshTime decides whether refreshWorld reads stored favorites instead of calling the
 * network. Preset error dialogs are disabled, so the view decides how failures are shown.
 */
package app.market

import app.chat.serial.SightDatabaseHelper
import app.database.GameDataLoader
import app.database.ItemQuery
import app.database.MarketDao
import app.image.ErrorDialogs
import app.model.Catalog
import app.model4.FavoriteDialogHelper
import app.provider.BaseApiProvider
import app.provider.marketFavoritesCoroutine
import app.provider.MarketListingsRequestData
import app.provider.WorldRequests
import app.sqlcipher.ProtoUtil
import app.ui.view.CategorySelectView
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.MarketFavoriteNotificationResponse
import util001.framework.init.ResourceKeys
import kotlin.math.abs

class PendingRequestState(val categorySelectView: CategorySelectView) {

    var worldId = 0
    /**
     * At 0 the one-minute window never matches, so refreshWorld goes to the network until this is
     * set.
     */
    var lastRefreshTime: Long = 0

    fun loadCategoryItems(worldId: Int, worldName: String) {
        this.worldId = worldId
        // Loading slot 0 is used for category listings here, while refreshWorld uses slot 1 for
        // favorites.
        categorySelectView.setLoading(0, true)
        WorldRequests.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { SightApplication.instance.marketService.getMarketListingsByCategory(it, worldId, worldName) },
                onSuccess = { result: Catalog? ->
                    // Ignore responses for a world that is no longer selected
                    if (this.worldId == worldId) {
                        val entryList: List<Catalog.EntryKey>? =
                            result?.entries
                        // A null result or missing entries leaves the shown items unchanged;
                        // otherwise entries go through GameDataLoader.loadSortedEntries first.
                        if (entryList != null) {
                            val loadSortedEntries =
                                GameDataLoader.loadSortedEntries(entryList)
                            categorySelectView.setItems(loadSortedEntries)
                        }
                    }
                },
                onFailure = { e: Exception ->
                    categorySelectView.setLoading(0, false)
                    val errorKey = ErrorDialogs.throwableErrorKey(e)
                    if (!listOf(ResourceKeys.networkInvalidKey, ResourceKeys.networkUnavailableKey).contains(errorKey)) {
                        // Errors other than the two network keys show an error with a
                        // PageLoadAction and clear the list, while network errors show a dialog
                        // instead.
                        categorySelectView.showError(e, PageLoadAction(this, worldId, worldName))
                        categorySelectView.setItems(null)
                        return@ApiRequestData
                    }
                    categorySelectView.showErrorDialog(
                        0,
                        "App_Common_Network_Invaild",
                        TaggedClickListener(this, worldId, worldName, 0)
                    )
                },
                onCompleted = { categorySelectView.setLoading(0, false) },
                disablePresetErrorDialog = true
            )
        )
    }

    fun refreshWorld(worldName: String, forcePrimary: Boolean, isRefresh: Boolean) {
        // Within a minute of the last refresh the cached favorites are shown instead
        if (!forcePrimary && abs(System.currentTimeMillis() - lastRefreshTime) <= 60000) {
            // For example, with lastRefreshTime 100000 and now 150000 the gap is 50000 ms, so the
            // stored favorites are shown; at 170000 the gap is 70000 and a request is made.
            val timestamp = lastRefreshTime
            val items = MarketDao.loadFavoriteItems()
            FavoriteDialogHelper.bindItems(items)
            categorySelectView.updateCache(
                timestamp,
                items,
                false
            )
            return
        }
        if (!isRefresh) {
            categorySelectView.setLoading(1, true)
        }
        WorldRequests.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { marketFavoritesCoroutine(it, worldName) },
                onSuccess = FavoriteResponseHandler(this, isRefresh),
                onFailure = NetworkErrorHandler3(this, worldName, isRefresh, forcePrimary),
                onCompleted = null,
                disablePresetErrorDialog = true
            )
        )
    }

    fun loadMarketNotifications() {
        WorldRequests.getInstance().requestSettings(
            callback = { response: MarketFavoriteNotificationResponse? ->
                if (response == null) {
                    val checkTimes = MarketDao.loadCheckTimes()
                    categorySelectView.setCheckTimes(checkTimes)
                    return@requestSettings
                }
                MarketDao.replaceCheckTimes(response.marketItemCheckTimes)
                categorySelectView.setCheckTimes(response.marketItemCheckTimes)
            },
            restrictTag = true
        )
    }

    /**
     * Runs an item query on the game database inside a transaction that is always ended; if no
     * database helper exists, the view is left untouched.
     */
    fun searchLocalItems(query: Int, keyword: String) {
        val applicationContext = SightApplication.R.getApplicationContext()
        val query2 = ItemQuery(keyword, query, 0)
        val helper = SightDatabaseHelper.getInstance(applicationContext, "game.sqlite")
        val result = if (helper == null) {
            null
        } else {
            val database = ProtoUtil.openDatabase(helper, helper.password, "PRAGMA main.locking_mode = NORMAL")
            try {
                val value = query2.execute(database)
                database.setTransactionSuccessful()
                value
            } finally {
                database.endTransaction()
            }
        }
        categorySelectView.setSearchResults(result ?: return)
    }
}
