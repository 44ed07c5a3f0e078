/*
 * Drives the retainer market screen: it fetches retainers, refreshes market listings and toggles
 * per-retainer sales notifications. Every network call goes through WorldRequests.launchRequest
 * with an ApiRequestData bundle, and each call ends by calling updateListings. updateListings
 * redraws from local storage rather than from the response. MarketListMapper is the step that
 * writes fetched listings into the "app.db" database, so the view only sees new data after that
 * write. fetchRetainers chains into refreshListings(false), so a full load is retainers first,
 * then listings.
 */
package app.market

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.RetainerMarketListResponse
import app.chat.serial.SightDatabaseHelper
import app.database.MarketSelectionWriter
import app.database.RetainerDao
import dto.MarketRetainerSelectionDto
import app.image.ErrorDialogs
import app.model4.MarketListing
import app.provider.BaseApiProvider
import app.provider.RetainerSalesNotificationOnCallback
import app.provider.RetainerSalesNotificationOffCallback
import app.provider.RetainerMarketListHandler
import app.provider.RetainerProvider
import app.provider.WorldRequests
import app.sqlcipher.ProtoUtil
import app.ui.view.MarketListingView
import unnamed.ActionClickListener
import database.SightDatabaseProvider
import util001.framework.init.ResourceKeys

/** 零售/雇员市场列表展示器 */
class RetainerMarketPresenter(val view: MarketListingView) {

    /** 刷新市场并更新列表 */
    fun refreshListings(showProgress: Boolean) {
        view.prepareRefresh()
        // The overlay is shown only when showProgress is true, and both callbacks below call
        // dismissBlockingDialog only in that same case.
        if (showProgress) {
            view.setLoadingOverlay(true)
        }
        val provider = WorldRequests.getInstance()
        val girlDemonApiGson: suspend (Map<String, String>) -> retrofit2.Response<RetainerMarketListResponse> =
            { headers -> SightApplication.instance.marketService.getRetainerMarketList(headers) }
        // The response goes to MarketListMapper via RetainerMarketListHandler. The first lambda
        // only dismisses the dialog, while the second redraws and ends the refresh.
        provider.launchRequest(
            BaseApiProvider.ApiRequestData(
                girlDemonApiGson,
                null,
                RetainerMarketListHandler(MarketListMapper),
                {
                    if (showProgress) {
                        view.dismissBlockingDialog()
                    }
                },
                {
                    // Redraw from storage first so the completed refresh shows the data
                    // MarketListMapper just wrote.
                    updateListings()
                    if (!showProgress) {
                        view.onRefreshComplete()
                    } else {
                        view.dismissBlockingDialog()
                        view.onRefreshComplete()
                    }
                },
                true,
                true,
                null
            )
        )
    }

    /** 获取雇员列表并更新显示 */
    fun fetchRetainers() {
        RetainerProvider.getInstance().fetchVentureOptions(
            null,
            {
                val errorKey = ErrorDialogs.throwableErrorKey(it)
                // Only the network-invalid key gets the fixed dialog with ActionClickListener code
                // 4; every other error goes to showError with RefreshCallbacks.
                if (ResourceKeys.networkInvalid != errorKey) {
                    view.showError(it, RefreshCallbacks(this))
                } else {
                    view.hideProgress()
                    view.showMessageDialog("App_Common_Network_Invaild", ActionClickListener(this, 4))
                }
            },
            {
                // Show the stored retainers at once, then refresh listings without the overlay,
                // since the caller already handles progress.
                view.showRetainers(RetainerDao.getRetainersWithSelection())
                refreshListings(false)
            },
            true
        )
    }

    /** 开启或关闭某个雇员的通知设置 */
    fun loadRetainerMarket(group: MarketListing, enabled: Boolean) {
        view.setLoadingOverlay(true)
        val provider = WorldRequests.getInstance()
        val charId = SightApplication.instance.myCharacterId
        val retainerId = group.item.retainerId
        // showLoading redraws from storage and dismisses the dialog; both the on and off requests
        // share it.
        val showLoading = {
            updateListings()
            view.dismissBlockingDialog()
        }
        // enabled picks the endpoint: true calls the notification-on API and false the off API,
        // both keyed by the current character id and this listing's retainerId.
        if (enabled) {
            provider.launchRequest(
                BaseApiProvider.ApiRequestData(
                    { headers -> SightApplication.instance.marketService.setRetainerMarketSalesNotificationOn(headers, charId, retainerId) },
                    null,
                    RetainerSalesNotificationOnCallback(retainerId, null),
                    null,
                    showLoading,
                    false,
                    false,
                    null
                )
            )
        } else {
            provider.launchRequest(
                BaseApiProvider.ApiRequestData(
                    { headers -> SightApplication.instance.marketService.setRetainerMarketSalesNotificationOff(headers, charId, retainerId) },
                    null,
                    RetainerSalesNotificationOffCallback(retainerId, null),
                    null,
                    showLoading,
                    false,
                    false,
                    null
                )
            )
        }
    }

    /** 刷新列表并更新视图 */
    fun updateListings() {
        val selection = RetainerDao.getRetainersWithSelection()
        view.showRetainers(selection)

        // With no sales notification record for the current character, the method returns here,
        // and only the retainer list is updated.
        val record = SightDatabaseProvider.getInstance().getDatabase().salesNotificationDao()
            .getRecord(SightApplication.instance.myCharacterId)
            ?: return

        view.showSalesNotification(record.toSalesNotification(), selection)
    }

    object MarketListMapper : (RetainerMarketListResponse?) -> Unit {
        override fun invoke(result: RetainerMarketListResponse?) {
            // A null response writes nothing.
            val response = result ?: return
            val list = ArrayList<MarketRetainerSelectionDto>()
            // Each marketList entry is destructured positionally into five values, so an entry
            // (r1, 3, 1, t, true) becomes MarketRetainerSelectionDto(r1, 3, 1, t, true); component
            // order must match the DTO constructor.
            for ((retainerId, listingCount, soldCount, updatedAt, enabled) in response.marketList) {
                list.add(
                    MarketRetainerSelectionDto(
                        retainerId,
                        listingCount,
                        soldCount,
                        updatedAt,
                        enabled
                    )
                )
            }
            val appContext = SightApplication.instance.applicationContext
            val writer = MarketSelectionWriter(list)
            val helper = SightDatabaseHelper.getInstance(appContext, "app.db")
            val saved = helper?.let {
                // A missing helper skips the write and leaves saved null.
                val database = ProtoUtil.openDatabase(it, it.password, "PRAGMA main.locking_mode = NORMAL")
                try {
                    val written = writer.execute(database)
                    // If execute throws, the transaction is never marked successful, and the
                    // finally block still closes it with endTransaction.
                    database.setTransactionSuccessful()
                    written
                } finally {
                    database.endTransaction()
                }
            }
            // 写入结果按 Boolean 解包；数据库不可用时此处抛出空指针异常
            saved as Boolean
        }
    }
}
