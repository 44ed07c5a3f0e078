/*
 * Reset and dismiss both make the presenter load retainers again; refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class ListenerCallback(private val listener: VentureRetainerSelectPresenterImpl) :
    ScheduleCallback {
    override fun onReset() {
        listener.loadRetainers()
    }

    override fun onRefresh() {
    }

    override fun onDismiss() {
        listener.loadRetainers()
    }
}
