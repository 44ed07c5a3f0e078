package app.market

class ResetViewLambda(private val owner: RefreshHolder) : () -> Unit {
    /**
     * Only the loading indicator is hidden. No other view state changes.
     */
    override fun invoke() {
        owner.view.hideLoading()
    }
}
