/*
 * Callback that shows a received login region in the presenter's view, ignoring a null response.
 */
package app.market

import com.quanefen.sight.dto.response.LoginRegionResponse

class LoginRegionHandler(private val owner: LoginPresenter) : (LoginRegionResponse?) -> Unit {
    override fun invoke(it: LoginRegionResponse?) {
        if (it == null) return
        owner.view.showRegion(it)
    }
}
