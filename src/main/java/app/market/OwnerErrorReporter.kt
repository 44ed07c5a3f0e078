/*
 * Passes each exception unchanged to the presenter's handleLoadError.
 */
package app.market

class OwnerErrorReporter(private val presenter: SchedulePresenter) :
    Function1<Exception, Unit> {
    override fun invoke(p1: Exception) {
        presenter.handleLoadError(p1)
    }

}
