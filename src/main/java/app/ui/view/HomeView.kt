/*
 * The home screen's calls cover refresh and reload, character and world status, menu and badge
 * state, notification settings, game login and logout. There is also a group of error displays,
 * which differ in whether their ScheduleCallback is optional or required.
 */
package app.ui.view

import app.image.ScheduleCallback
import app.model.NotificationSetting
import com.quanefen.sight.dto.common.ApiException

/**
 * What HomeController and its callbacks call on the home screen. Through LoginBonusCallback this
 * also inherits PurchaseView, so implementers supply onShowDetail too.
 */
interface HomeView : LoginBonusCallback {
    fun getCharacterId(): String
    fun refreshHome()
    fun reloadView()
    fun refreshCharacterInfo()
    fun showCharacterData()
    fun updateWorldStatus()
    fun updateMenuButtonStates()
    fun hideLoading()
    fun setRefreshing(refreshing: Boolean)
    fun setMode(mode: Int)
    fun setLoadingOverlay(visible: Boolean)
    fun dismissDialog()
    fun showNewsNotifications(newsList: ArrayList<*>)
    fun showNewFunctionNotice()
    fun requestReview(gameToken: Int)
    fun setOnlineStatusVisible(visible: Boolean)
    fun showOnlineStatusDialog()
    fun setOnlineStatusSetting(statusCode: Int)
    fun applyNotificationSettings(settings: NotificationSetting)
    fun showSetting(setting: NotificationSetting)
    fun updateNotificationBadge(notificationBadgeCount: NotificationSetting)
    fun notifyUnreadCount(z0Count: Int)
    fun setNewsUpdateBadge(count: Int)
    fun startGameLoginActivity()
    fun showLoginLoadingDialog(isLoading: Boolean)
    fun showGameLoginKickDialog()
    fun logout()
    fun onApiError(exception: ApiException, exceptionHandler: ScheduleCallback?)
    fun onError(error: Throwable, thrown: ScheduleCallback?)
    /**
     * The callback defaults to null. Kotlin overrides inherit this default and cannot redeclare
     * it, so every caller that leaves out the argument passes null.
     */
    fun showError(error: Throwable, callback: ScheduleCallback? = null)
    /**
     * Unlike showError, this call requires a retry callback.
     */
    fun showRetryError(error: Throwable, callback: ScheduleCallback)
    fun showMaintenance(exception: Exception)
    fun showCharacterWorldError()
    fun showPlayingGameError()
    fun showLoginContentError(error: Throwable, callback: ScheduleCallback)
}
