/*
 * Handles any thrown error by setting the owner's profile state back to wait; the error itself is
 * never read.
 */
package app.provider

class ErrorHandler(
    private val owner: AppState,
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        owner.state = AppState.ProfileState.wait
    }
}
