/*
 * Singleton callback that accepts a Void result and does nothing with it.
 */
package app.provider

@Suppress("UNUSED_PARAMETER")
object NoOpVoidCallback : (Void?) -> Unit {
    override fun invoke(v: Void?) {}
}
