/*
 * Provides a shared instance for any parameter typed () -> Unit.
 */
package app.ui2

// No-op callback.
internal object UnitLambdaTwo : () -> Unit {
    override fun invoke() {}
}
