/*
 * Forwards coroutine exceptions to the thread pre-handler returned by
 * Thread.getUncaughtExceptionPreHandler, only on API 26 and 27, and caches the reflective method
 * lookup across calls.
 */
package dispatch

import android.os.Build
import context.AbstractContextElement
import context.ContextType
import coroutines.ExceptionHandler
import java.lang.reflect.Method
import java.lang.reflect.Modifier

internal class MainExceptionHandler : AbstractContextElement(ExceptionHandler.Key), ExceptionHandler {
    @Volatile
    private var _preHandler: Any? = this

    override fun handleException(context: ContextType, exception: Throwable) {
        // Obtain and invoke pre-handler
        if (Build.VERSION.SDK_INT !in 26..27) return
        val thread = Thread.currentThread()
        val handler = _preHandler.let {
            if (it !== this) return@let it as Method?
            val preHandlerName = "getUncaughtExceptionPreHandler"
            val method = try {
                Thread::class.java.getDeclaredMethod(preHandlerName)
                    .takeIf { method -> Modifier.isPublic(method.modifiers) && Modifier.isStatic(method.modifiers) }
            } catch (e: Throwable) {
                null
            }
            _preHandler = method
            method
        }?.invoke(null) as? Thread.UncaughtExceptionHandler ?: return
        handler.uncaughtException(thread, exception)
    }
}
