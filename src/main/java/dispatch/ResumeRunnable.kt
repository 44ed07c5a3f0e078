/*
 * Posted to a handler, it resumes the stored continuation with Unit through resumeUndispatched,
 * passing the owning HandlerContext.
 */
package dispatch

import coroutines.DispatchedContinuation
import coroutines.DispatchedContinuationImpl

internal class ResumeRunnable(
    continuation: DispatchedContinuationImpl<Unit>,
    @JvmField val context: HandlerContext
) : Runnable {
    @JvmField
    val continuation: DispatchedContinuation<Unit> = continuation

    override fun run() {
        continuation.resumeUndispatched(context, Unit)
    }
}
