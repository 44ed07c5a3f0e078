/*
 * Schedule callback for a failed fellowship board load: a refresh shows the error's message key on
 * the view, while a reset or dismiss loads the board again.
 */
package app.market

import app.image.ErrorDialogs
import app.image.ScheduleCallback

class FellowshipBbsErrorCallback(
    private val errorPresenter: FellowshipDetailPresenter,
    private val error: Exception
) : ScheduleCallback {

    override fun onRefresh() {
        errorPresenter.view.onFellowInvalid(ErrorDialogs.throwableErrorKey(error))
    }

    override fun onReset() {
        errorPresenter.loadBbs()
    }

    override fun onDismiss() {
        errorPresenter.loadBbs()
    }
}
