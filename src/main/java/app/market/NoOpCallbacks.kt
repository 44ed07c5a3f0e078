/*
 * A ScheduleCallback whose reset, refresh and dismiss do nothing.
 */
package app.market

import app.image.ScheduleCallback

class NoOpCallbacks : ScheduleCallback {
    override fun onReset() {
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
    }
}
