package app.market

/**
 * Takes no arguments, and each call only refreshes the owner's view.
 */
class FellowshipRefreshAction(private val owner: FellowshipRecruitingDetailPresenter) : () -> Unit {
    override fun invoke() {
        owner.view.refreshView()
    }
}
