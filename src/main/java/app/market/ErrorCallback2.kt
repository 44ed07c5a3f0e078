package app.market

import app.image.ErrorDialogs
import app.image.ScheduleCallback

class ErrorCallback2(
    private val errorPresenter: ChatListener,
    private val error: Exception
) : ScheduleCallback {

    /**
     * Refresh only shows the error message. Reset and dismiss both retry.
     */
    override fun onRefresh() {
        errorPresenter.view.showErrorMessage(ErrorDialogs.throwableErrorKey(error))
    }

    override fun onReset() {
        errorPresenter.retry()
    }

    override fun onDismiss() {
        errorPresenter.retry()
    }
}
