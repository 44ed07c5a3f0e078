package app.market

class ErrorHandler2(private val view: ActivityHost) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        // Every exception only marks the request as failed on the view.
        view.contentView.onRequestFailed()
    }
}
