package app.market

/**
 * Forwards a failed request to SchedulePresenter.onComplete with the exception.
 */
class ErrorHandler(private val presenter: SchedulePresenter) : Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        SchedulePresenter.onComplete(presenter, exception)
    }
}
