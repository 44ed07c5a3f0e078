/*
 * Error dialog callback that repeats the login with the same three captured arguments on reset or
 * dismiss; refresh does nothing.
 */
package app.market

import app.image.ScheduleCallback

class RetryAction(
    private val owner: LoginPresenter,
    private val first: String,
    private val second: String,
    private val third: String,
) : ScheduleCallback {
    override fun onReset() { owner.login(first, second, third) }
    override fun onRefresh() {}
    override fun onDismiss() { owner.login(first, second, third) }
}
