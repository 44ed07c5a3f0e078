/*
 * Passes each error unchanged to the wrapped callback, adding no handling.
 */
package app.listeners

class ScheduleErrorCallback(private val callback: Function1<Throwable, Unit>) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        callback.invoke(error)
    }
}
