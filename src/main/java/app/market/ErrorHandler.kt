package app.market

/**
 * Forwards a failed request to SchedulePresenter.handleLoadError with the exception.
 */
class ErrorHandler(private val presenter: SchedulePresenter) : Function1<Exception, Unit> {
    override fun invoke(exception: Exception) {
        presenter.handleLoadError(exception)
    }
}
