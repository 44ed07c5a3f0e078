package app.image

/**
 * Answers of an error or message dialog: onReset retries what failed, onRefresh reloads the
 * screen, onDismiss runs when the dialog closes, onClose when its close button ends the flow.
 * Each has an empty default, so a caller overrides only the answers it acts on.
 */
interface ScheduleCallback {
    fun onReset() {}

    fun onRefresh() {}

    fun onDismiss() {}

    fun onClose() {}
}
