/*
 * Drives sign-in and sign-out. login posts the auth request with the given token, uid and request
 * id. On success it chains loginRequest with LoginRegionHandler. On failure it either navigates
 * back to start or offers a retry. logout sends the delete-auth request. On success it re-runs
 * checkSession, clears the character, removes every registered listener and drops the shared
 * AppState. checkSession retries token registration through LoginProvider.
 */
package app.market

import app.image.ErrorDialogs
import app.image.ScheduleCallback
import app.provider.DeleteAuthRequestData
import app.provider.LoginProvider
import app.provider.postAuthRequest
import app.provider.AppState
import app.provider.BaseApiProvider
import app.ui.view.LoginView
import com.quanefen.sight.SightApplication

class LoginPresenter(val view: LoginView) {

    companion object {
        /**
         * Retries token registration. RegisterTokenHandler and SessionErrorHandler both receive
         * the presenter so they can update its view.
         */
        @JvmStatic
        fun checkSession(presenter: LoginPresenter) {
            LoginProvider.instance.retryRegisterToken(
                RegisterTokenHandler(presenter),
                SessionErrorHandler(presenter),
                true
            )
        }
    }

    /**
     * The request ignores the headers it is given, because postAuthRequest is built only from the
     * three arguments.
     */
    fun login(token: String, uid: String, requestId: String) {
        val loginProvider = LoginProvider.getInstance()
        val request = BaseApiProvider.ApiRequestData(
            { _ -> postAuthRequest(token, uid, requestId) },
            null,
            { _ ->
                LoginProvider.getInstance().loginRequest(
                    LoginRegionHandler(this),
                    null,
                    false
                )
            },
            { exception ->
                val errorKey = ErrorDialogs.throwableErrorKey(exception)
                // An invalid session is not retryable, so the user is sent back to the start
                // screen instead of getting a dialog.
                if (errorKey == "SERVER_ERROR_SESSION_INVALID") {
                    view.navigateOnStart()
                } else {
                    // Reset retries login with the same three arguments; dismissing the dialog
                    // does nothing.
                    view.showErrorDialog(exception, object : ScheduleCallback {
                        override fun onReset() {
                            login(token, uid, requestId)
                        }

                        override fun onDismiss() {}
                    })
                }
            },
            null,
            true
        )
        loginProvider.launchRequest(request)
    }

    fun logout() {
        // The overlay is turned off before the request, whatever the outcome.
        view.setLoadingOverlayVisible(false)
        val provider = LoginProvider.getInstance()
        provider.launchRequest(
            BaseApiProvider.ApiRequestData(
                { DeleteAuthRequestData()(it) },
                null,
                {
                    // Token registration is retried before local state is cleared; the state
                    // clearing below runs only on success.
                    checkSession(this)
                    val app = SightApplication.R
                    app.characterData = null
                    app.characterId = ""
                    val instance = AppState.instance
                    // With no AppState the loop runs over an empty map. Otherwise each listener
                    // registration is removed before the instance is discarded.
                    val listeners = instance?.listeners ?: linkedMapOf()
                    for (entry in listeners) {
                        entry.value.remove()
                    }
                    AppState.instance = null
                },
                null,
                null,
                false
            )
        )
    }
}
