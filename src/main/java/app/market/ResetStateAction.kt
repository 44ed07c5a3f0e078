/*
 * Ends a load on the recruiting view by stopping its refresh indicator and hiding the loading
 * overlay.
 */
package app.market

class ResetStateAction(private val presenter: FellowshipRecruitingPresenter) : () -> Unit {
    override fun invoke() {
        presenter.fellowshipRecruitingView.stopRefreshing(false)
        presenter.fellowshipRecruitingView.setLoadingOverlayVisible(false)
    }
}
