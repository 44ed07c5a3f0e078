/*
 * Forwards any load exception to the schedule presenter's handleLoadError.
 */
package app.market

class ErrorLambda(private val errorReporter: SchedulePresenter) : Function1<Exception, Unit> {

    override fun invoke(exception: Exception) {
        errorReporter.handleLoadError(exception)
    }
}
