/*
 * On failure, hides the age verification loading indicator, then shows an error dialog whose reset
 * or dismiss restarts verification.
 */
package app.market

class ExceptionReporter(private val owner: AgeVerificationPresenter) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        owner.ageVerificationView.hideLoading()
        owner.ageVerificationView.showErrorDialog(it, ErrorRetryAction(owner))
    }
}
