package app.market

import app.image.ScheduleCallback

class ErrorRetryAction(private val owner: AgeVerificationPresenter) : ScheduleCallback {
    /**
     * Restarts verification on reset or dismiss; refresh is a no-op.
     */
    override fun onReset() { owner.startVerification() }
    override fun onRefresh() {}
    override fun onDismiss() { owner.startVerification() }
}
