package app.market


/**
 * Ends a recruitment request: the progress shown when it was sent is hidden again.
 */
class RetryAction2(private val presenter: FellowshipRecruitingDetailPresenter) : () -> Unit {
    override fun invoke() {
        presenter.view.showProgress(false)
    }
}
