package app.market

/**
 * Completion callback that hides the loading indicator on the provider's view.
 */
class ViewHideAction(private val provider: FellowshipApi) : Function0<Unit> {
    override fun invoke() {
        provider.view.hideLoading()
    }
}
