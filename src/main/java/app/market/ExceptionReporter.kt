package app.market

class ExceptionReporter(private val owner: AgeVerificationPresenter) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.view.hideLoading()
        // Shows the error with a retry action that restarts verification.
        owner.view.showError(it, ErrorRetryAction(owner))
    }
}
