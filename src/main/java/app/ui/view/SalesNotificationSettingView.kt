package app.ui.view

import com.quanefen.sight.dto.response.SalesNotificationParam

/**
 * The retainer sales-notice settings, as SalesNotificationPresenter reads them from the local store.
 */
interface SalesNotificationSettingView {
    fun showNotification(setting: SalesNotificationParam)

    /** The setting is saved: the screen tells so and closes. */
    fun onConfirm()
}
