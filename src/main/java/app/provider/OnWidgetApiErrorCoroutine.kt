/*
 * Runs the optional error handler as an async job in the given scope and suspends until that job
 * finishes; a null handler completes at once.
 */
package app.provider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun onWidgetApiErrorCoroutine(callback: CoroutineScope, onError: (() -> Unit)?) {
    val coroutine = callback.async {
        onError?.invoke()
    }
    coroutine.await()
}
