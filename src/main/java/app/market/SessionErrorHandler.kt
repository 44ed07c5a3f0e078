/*
 * Hides the loading overlay on error, then routes an invalid-session error key to session expiry
 * and every other error to a dialog with retry.
 */
package app.market

import app.image.ErrorDialogs

class SessionErrorHandler(
        val viewModel: LoginPresenter
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        viewModel.view.setLoadingOverlayVisible(false)
        val key = ErrorDialogs.throwableErrorKey(it)
        if ("SERVER_ERROR_SESSION_INVALID" != key) viewModel.view.showErrorDialog(it, RetryListener(viewModel)) else viewModel.view.onSessionExpired()
    }
}
