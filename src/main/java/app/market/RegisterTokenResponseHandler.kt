/*
 * Routes a token registration response to a screen by comparing its action with each
 * RegisterTokenActionStatus string: CisCert opens login, CharacterChoice opens character selection
 * and Registered opens startup.
 */
package app.market

import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

class RegisterTokenResponseHandler(private val presenter : BasePresenter) : (RegisterTokenResponse) -> Unit {
    override fun invoke(it: RegisterTokenResponse) {
        // An action that matches none of these three leaves the view unchanged.
        if (it.action == RegisterTokenActionStatus.CisCert.string) {
            presenter.view.goToLogin()
        } else if (it.action == RegisterTokenActionStatus.CharacterChoice.string) {
            presenter.view.goToCharacterSelection()
        } else if (it.action == RegisterTokenActionStatus.Registered.string) {
            presenter.view.goToStartup()
        }
    }
}
