package app.ui.view

import com.quanefen.sight.dto.response.LoginRegionResponse

interface LoginView : PurchaseView {
    /**
     * region may be null, so implementers need a display for no region.
     */
    fun onShowRegion(region: LoginRegionResponse?)
    fun onLogin()
    fun onLoginFailed()
}
