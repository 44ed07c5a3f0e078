/*
 * When invoked with any Throwable or null, it removes the stored ResumeRunnable from the
 * dispatcher's handler, so a pending resume never runs.
 */
package dispatch

import kotlin.jvm.internal.Lambda

internal class RemoveCallbackAction(
    @JvmField val dispatcher: HandlerContext,
    callback: ResumeRunnable
) : Lambda<Unit>(1), (Throwable?) -> Unit {
    @JvmField
    val callback: Runnable = callback

    override fun invoke(e: Throwable?) {
        dispatcher.handler.removeCallbacks(callback)
    }
}
