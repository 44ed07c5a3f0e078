/*
 * Stops the view's refreshing state and hides its loading overlay when invoked.
 */
package app.market

class ReenableAction(
        val owner: FellowshipRecruitingPresenter
) : Function0<Unit> {
    override fun invoke() {
        owner.fellowshipRecruitingView.stopRefreshing(false)
        owner.fellowshipRecruitingView.setLoadingOverlayVisible(false)
    }
}
