/*
 * Error dialog callback for age verification: reset and dismiss both restart verification on the
 * owner, while refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ErrorRetryAction(private val owner: AgeVerificationPresenter) : ScheduleCallback {
    override fun onReset() { AgeVerificationPresenter.startVerification(owner) }
    override fun onRefresh() {}
    override fun onDismiss() { AgeVerificationPresenter.startVerification(owner) }
}
