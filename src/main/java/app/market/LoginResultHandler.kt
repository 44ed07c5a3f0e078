/*
 * Sign-in callback that ignores the auth result and tells the presenter it has signed in.
 */
package app.market

import com.google.firebase.auth.AuthResult

class LoginResultHandler(private val owner: BasePresenter) : (AuthResult?) -> Unit {
    override fun invoke(it: AuthResult?) {
        owner.onSignedIn()
    }
}
