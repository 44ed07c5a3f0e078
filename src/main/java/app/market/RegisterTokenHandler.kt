/*
 * Handles a register-token response by hiding the login view's loading overlay, then navigating on
 * start.
 */
package app.market

import com.quanefen.sight.dto.response.RegisterTokenResponse

class RegisterTokenHandler(private val owner: LoginPresenter) : (RegisterTokenResponse) -> Unit {
  override fun invoke(response: RegisterTokenResponse) {
    owner.view.setLoadingOverlayVisible(false)
    owner.view.navigateOnStart()
  }
}
