package app.market

/**
 * Takes no arguments, and each call only takes the owner's view progress down.
 */
class FellowshipRefreshAction(private val owner: FellowshipRecruitingDetailPresenter) : () -> Unit {
    override fun invoke() {
        owner.view.showProgress(false)
    }
}
