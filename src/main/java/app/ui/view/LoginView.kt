/*
 * The login screen. It shows the region, navigates on start, handles session expiry, and shows an
 * overlay or an error with an optional retry.
 */
package app.ui.view

import app.image.ScheduleCallback
import com.quanefen.sight.dto.response.LoginRegionResponse

interface LoginView : PurchaseView {
    fun showRegion(loginRegion: LoginRegionResponse)
    fun navigateOnStart()
    fun onSessionExpired()
    fun setLoadingOverlayVisible(visible: Boolean)
    fun showErrorDialog(t: Throwable, retryCallback: ScheduleCallback?)
}
