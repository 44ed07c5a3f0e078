package app.market

/** Hands a failed news notification request to the presenter. */
class ErrorCallback(private val presenter: NewsNotificationPresenter) : (Exception) -> Unit {
    override fun invoke(error: Exception) = presenter.onError(error)
}
