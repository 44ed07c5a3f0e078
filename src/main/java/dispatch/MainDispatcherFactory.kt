/*
 * Supplies the main dispatcher by wrapping an asynchronous main-looper Handler from HandlerCompat
 * in a HandlerContext, and throws IllegalStateException when no main looper exists.
 */
package dispatch

import android.os.Looper
import coroutines.MainDispatcherAlias
import factory.DispatcherFactory

internal class MainDispatcherFactory : DispatcherFactory {
    override fun createDispatcher(allFactories: List<DispatcherFactory>): MainDispatcherAlias {
        val mainLooper = Looper.getMainLooper() ?: throw IllegalStateException("The main looper is not available")
        return HandlerContext(HandlerCompat.createMainHandler(mainLooper))
    }

    /**
     * Int.MAX_VALUE / 2 evaluates to 1073741823.
     */
    override fun loadPriority(): Int = Int.MAX_VALUE / 2

    override fun hintOnError(): String = "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"
}
