package app.ui.view

import app.image.ScheduleCallback
import app.model.NotificationSetting
import com.quanefen.sight.dto.common.ApiException

/**
 * Through LoginBonusCallback this also inherits PurchaseView, so implementers supply onShowDetail
 * and PurchaseView's members too.
 */
interface HomeView : LoginBonusCallback {
    fun onRefresh()
    fun onLoad()
    fun onSearch()
    fun onNavigate()
    fun onOpen()
    fun onClose()
    fun onClickMenu()
    fun onShowTotal(total: Int)
    fun onShowCount(count: Int)
    fun onShowIndex(index: Int)
    fun onShowPage(page: Int)
    /**
     * Takes the concrete java.util.ArrayList with untyped, nullable elements, so implementers
     * check each element's type themselves.
     */
    fun onShowItems(items: java.util.ArrayList<Any?>)
    fun onShowError(error: Throwable, callback: ScheduleCallback)
    fun onShowApiError(exception: ApiException, callback: ScheduleCallback)
    fun onShowNotification(setting: NotificationSetting)
    fun onSetLoading(isLoading: Boolean)
    fun getHeaderText(): String
}
