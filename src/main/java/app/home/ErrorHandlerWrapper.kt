/*
 * Wraps an optional error callback as a plain Throwable handler function.
 */
package app.home

class ErrorHandlerWrapper(
    val onError: ((Throwable) -> Unit)?,
) : (Throwable) -> Unit {

    override fun invoke(t: Throwable) {
        // A null onError silently drops the throwable.
        onError?.invoke(t)
    }

}
