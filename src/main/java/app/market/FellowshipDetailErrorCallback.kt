/*
 * Error callback that retries loadDetail on reset or dismiss and shows the exception's error key
 * on refresh.
 */
package app.market

import app.image.ErrorDialogs
import app.image.ScheduleCallback

class FellowshipDetailErrorCallback(
    val owner: FellowshipDetailPresenter,
    val exception: Exception
) : ScheduleCallback {

    override fun onReset() {
        owner.loadDetail()
    }

    override fun onRefresh() {
        owner.view.onFellowInvalid(ErrorDialogs.throwableErrorKey(exception))
    }

    override fun onDismiss() {
        owner.loadDetail()
    }
}
