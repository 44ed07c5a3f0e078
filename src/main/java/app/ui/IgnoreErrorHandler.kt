package app.ui

/**
 * Error callback that drops every exception, so callers receive no failure report.
 */
internal object IgnoreErrorHandler : (Exception) -> Unit {
    override fun invoke(ex: Exception) {
        // Errors are intentionally ignored.
    }
}
