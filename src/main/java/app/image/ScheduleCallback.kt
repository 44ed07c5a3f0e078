package app.image

/**
 * Answer of an error or confirmation dialog: retry (onRefresh / onReset), closed by the user
 * (onDismiss) or closed by the screen (onClose). Each has an empty default, since many callers
 * override only the answers they act on (most implement onReset alone).
 */
interface ScheduleCallback {
    fun onRefresh() {}

    fun onReset() {}

    fun onDismiss() {}

    fun onClose() {}
}
