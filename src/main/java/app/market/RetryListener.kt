/*
 * Reruns the login session check on reset or dismiss; a refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class RetryListener(private val owner: LoginPresenter) : ScheduleCallback {

    override fun onReset() {
        LoginPresenter.checkSession(owner)
    }

    override fun onRefresh() {
        // No action defined
    }

    override fun onDismiss() {
        LoginPresenter.checkSession(owner)
    }
}
