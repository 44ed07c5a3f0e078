package app.provider

import app.database.AppDataAccess
import app.model.LoginState

/** Saves a non-null login state, then forwards it (null included) to the callback. */
class ResultCallback(
    private val callback: ((LoginState?) -> Unit)?
) : (LoginState?) -> Unit {
    override fun invoke(loginState: LoginState?) {
        // A null state is not saved, but the callback still receives the null.
        if (loginState != null) {
            AppDataAccess.saveProfile(loginState)
        }
        callback?.invoke(loginState)
    }
}
