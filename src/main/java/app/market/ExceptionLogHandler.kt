package app.market

/**
 * Error callback that accepts any Exception and has no visible effect.
 */
object ExceptionLogHandler : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        // The message is read and then discarded.
        e.message
    }
}
