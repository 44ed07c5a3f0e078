package app.presenter

import app.market.StartViewHolder
import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

/**
 * Routes the title screen by the action of the token registration made from its start button: a
 * token that needs signing in goes to the login, one without a character to character selection,
 * a registered one to the start-up download.
 */
class RetryHandler(private val navigator: StartViewHolder) : (RegisterTokenResponse) -> Unit {
    override fun invoke(response: RegisterTokenResponse) {
        when (response.action) {
            RegisterTokenActionStatus.CisCert.string -> navigator.view.openLogin()
            RegisterTokenActionStatus.CharacterChoice.string -> navigator.view.openCharacterSelection()
            RegisterTokenActionStatus.Registered.string -> navigator.view.openStartup()
        }
    }
}
