package app.market

/**
 * Callback that hides the loading indicator on the host's age verification view.
 */
internal class ViewRefreshCallback(private val host: AgeVerificationPresenter) : () -> Unit {
    override fun invoke() {
        host.ageVerificationView.hideLoading()
    }
}
