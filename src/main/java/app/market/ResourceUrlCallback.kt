package app.market

import app.image.ScheduleCallback

/**
 * Dismiss and reset both route back to the resource URL step; refresh does nothing.
 */
internal class ResourceUrlCallback(private val loader: ExceptionRouter) : ScheduleCallback {

    override fun onDismiss() {
        loader.route(ExceptionRouter.StartupScreen.GET_RESOURCE_URL)
    }

    override fun onRefresh() {}

    override fun onReset() {
        loader.route(ExceptionRouter.StartupScreen.GET_RESOURCE_URL)
    }
}
