/*
 * Loads the retainer venture list and fetches a chosen retainer's venture detail through
 * RetainerProvider, pushing results and errors to a VentureRetainerSelectView. Both flows share
 * retryCount. A cache-restore error starts a restore request and raises the counter, while a
 * successful or null response resets it to zero, which caps how many restores run before an error
 * is shown. A loaded list is sorted by RetainerVentureTimeComparator, written through RetainerDao
 * and then shown. A fetched detail is passed to the store taken from Koin. Other known error keys
 * empty the view and open a message dialog.
 */
package app.market

import app.home.RetainerVentureStore
import org.koin.java.KoinJavaComponent
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest
import com.quanefen.sight.dto.response.RetainerVentureDetail
import com.quanefen.sight.dto.response.RetainerVentureListResponse
import com.quanefen.sight.dto.response.RetainerVentureResponse
import app.ui.view.ListActionCallback
import app.ui.view.VentureRetainerSelectView
import app.provider.RetainerProvider
import app.provider.BaseApiProvider
import app.provider.getRetainerVentureList
import app.database.RetainerDao
import app.image.ErrorDialogs
import unnamed.ViewClickDispatcher
import unnamed.ActionClickListener
import util001.framework.init.BA

/**
 * 雇员探险 - 雇员选择 Presenter 实现
 */
class VentureRetainerSelectPresenterImpl(
    val view: VentureRetainerSelectView
) : ListActionCallback {

    /**
     * Shared by both flows with different limits. The list flow restores only while it is 0, which
     * allows one restore. The detail flow restores while it is 0 or 1: 0 restores and becomes 1, 1
     * restores and becomes 2, and 2 shows the error.
     */
    var retryCount = 0
    /**
     * Resolved once from Koin when the presenter is built, and used by selectRetainerVenture.
     */
    val job = KoinJavaComponent.get<RetainerVentureStore>(RetainerVentureStore::class.java)

    /**
     * 加载雇员列表
     */
    override fun loadRetainers(isRefresh: Boolean, onComplete: (() -> Unit)?) {
        val retainerProvider = RetainerProvider.getInstance()
        // The language is read on every call, so a changed setting applies to the next load.
        val language = SettingUtil.getAppLanguage()

        retainerProvider.launchRequest(
            BaseApiProvider.ApiRequestData(
                { getRetainerVentureList(it, language) },
                null,
                { ventureList: RetainerVentureListResponse? ->
                    if (ventureList != null) {
                        // Sorting a mutable copy keeps the response's own list in its order; lists
                        // of zero or one item skip the sort.
                        val list = ventureList.retainers.toMutableList()
                        if (list.size > 1) {
                            list.sortWith(RetainerVentureTimeComparator())
                        }
                        // The stored rows come from the response itself, not from the sorted copy,
                        // and are written before the view shows the list.
                        RetainerDao.replaceRetainers(ventureList.convertToRetainerListDto())
                        view.showRetainers(list.toList())
                        retryCount = 0
                    } else {
                        // A null response changes nothing on screen; it only clears the retry
                        // counter.
                        retryCount = 0
                    }
                },
                { e: Exception ->
                    val errorKey = ErrorDialogs.throwableErrorKey(e)
                    // Any key matched below counts as handled; every other key falls through to
                    // the generic failure handling after the when.
                    var handled = true
                    when (errorKey) {
                        "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE" -> {
                            // 缓存恢复只尝试一次，之后直接显示错误
                            if (retryCount <= 0) {
                                // The counter rises right after the request starts, so a second
                                // cache-restore error in the same cycle shows the error instead.
                                RetainerProvider.getInstance().restoreRetainerVenture(
                                    RestoreRetainerVentureRequest(),
                                    RetryLoadCallback(owner = this),
                                    ResetOnErrorCallback(this)
                                )
                                retryCount++
                            } else {
                                view.showError(e)
                                view.hideLoading()
                            }
                        }
                        // Matched against the constant BA.uA; the dialog's click dispatcher gets
                        // this presenter and 4.
                        BA.uA -> {
                            view.stopRefreshing()
                            view.showEmptyView()
                            view.showMessageDialog(
                                "App_Common_Network_Invaild",
                                ViewClickDispatcher(this, 4)
                            )
                        }
                        "SERVER_ERROR_VENTURE_REWARD_INVALID" -> {
                            view.stopRefreshing()
                            view.showEmptyView()
                            view.showMessageDialog(
                                "Venture_Retainer_Ng_Quest",
                                null
                            )
                        }
                        "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE_LOCK" -> {
                            // This key never triggers a restore; the error is shown at once.
                            view.showError(e)
                            view.hideLoading()
                        }
                        "SERVER_ERROR_RETAINER_INVALID" -> {
                            view.stopRefreshing()
                            view.showEmptyView()
                            view.showMessageDialog(
                                "Venture_Retainer_Ng_Empty",
                                null
                            )
                        }
                        else -> handled = false
                    }
                    if (!handled) {
                        // Unhandled errors are reported to the view only for a non-refresh load.
                        if (!isRefresh) {
                            view.showNetworkError(e, ListenerCallback(this))
                            view.stopRefreshing()
                            view.showEmptyView()
                            view.showMessageDialog(
                                "App_Common_Network_Failed",
                                ActionClickListener(this, 5)
                            )
                        }
                    }
                },
                { onComplete?.invoke() },
                true,
                false
            )
        )
    }

    /**
     * 选择雇员进行探险
     */
    fun selectRetainerVenture(retainerVentureDetail: RetainerVentureDetail, onDone: (() -> Unit)?) {
        // Loading is turned on before the fetch. The success, null and exhausted-retry paths turn
        // it off here.
        view.setLoading(true)

        val retainerProvider = RetainerProvider.getInstance()
        val language = SettingUtil.getAppLanguage()

        retainerProvider.fetchRetainerDetail(
            retainerVentureDetail.retainerId,
            language,
            callback = { response: RetainerVentureResponse? ->
                if (response != null) {
                    job.updateRetainer(response)
                    response.retainer.retainerId.let { view.onVentureSelected(it) }
                    retryCount = 0
                    view.hideLoading()
                } else {
                    retryCount = 0
                    view.hideLoading()
                }
            },
            onError = { e: Exception ->
                val errorKey = ErrorDialogs.throwableErrorKey(e)
                val isCharRestore = errorKey == "SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE"
                val isRetainerRestore = errorKey == "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE"
                if (isCharRestore || isRetainerRestore) {
                    // With the counter at 2 or more the error is shown and no further restore is
                    // sent.
                    if (retryCount > 1) {
                        view.showError(e)
                        view.hideLoading()
                    } else {
                        val restoreRequest = RestoreRetainerVentureRequest()
                        // A retainer-cache restore names the retainer, while a character-cache
                        // restore sends the request with no retainer id set.
                        if (isRetainerRestore) {
                            restoreRequest.retainerId = retainerVentureDetail.retainerId
                        }

                        // The detail and onDone travel with the restore callback, so that callback
                        // can act on the same retainer.
                        RetainerProvider.getInstance().restoreRetainerVenture(
                            restoreRequest,
                            VentureDetailAction(owner = this, retainerVentureDetail, onDone),
                            ResetOnErrorCallback(this)
                        )
                        // onDone runs as soon as the restore is sent, not when it finishes.
                        retryCount++
                        onDone?.invoke()
                    }
                } else {
                    // Any other error reloads the whole list with default arguments, then calls
                    // onDone.
                    loadRetainers()
                    onDone?.invoke()
                }
            }
        )
    }
}
