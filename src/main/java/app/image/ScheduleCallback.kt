package app.image

/**
 * Answer of an error or confirmation dialog: retry (onRefresh / onReset), closed by the user
 * (onDismiss) or closed by the screen (onClose).
 */
interface ScheduleCallback {
    fun onRefresh() {}

    fun onReset()

    fun onDismiss()

    fun onClose() {}
}
