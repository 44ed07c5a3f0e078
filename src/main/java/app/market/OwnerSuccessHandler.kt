/*
 * Ignores its argument and tells the presenter's view the report was submitted.
 */
package app.market

class OwnerSuccessHandler(private val presenter: ReportSubmitter) :
    Function1<Void?, Unit> {
    override fun invoke(p1: Void?) {
        presenter.view.onReportSubmitted()
    }

}
