/*
 * Wraps an optional function as a function with no arguments. Invoking it when the function is
 * null does nothing.
 */
package app.listeners

// 呼叫持有的工作（可為 null）
class RunnableInvoker(
    val runnable: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        runnable?.invoke()
    }
}
