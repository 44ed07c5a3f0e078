/*
 * Base for Handler-backed main dispatchers; scheduleTimeout passes delayed blocks to
 * DelayScheduler.Default instead of posting them to a handler.
 */
package dispatch

import context.ContextType
import coroutines.DelayScheduler
import coroutines.DisposableHandle
import coroutines.MainDispatcherAlias

internal abstract class HandlerDispatcher : MainDispatcherAlias(), DelayScheduler {
    override fun scheduleTimeout(
        timeMillis: Long,
        block: Runnable,
        context: ContextType
    ): DisposableHandle {
        return DelayScheduler.Default.schedule(timeMillis, block, context)
    }
}
