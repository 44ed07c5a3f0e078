/*
 * Restarts the startup screen download on every callback, whether reset, refresh or dismiss; it
 * serves as the retry callback of the download error dialog.
 */
package app.market

import app.image.ScheduleCallback

class StartupDownloadListener(private val owner: BasePresenter) : ScheduleCallback {

    override fun onReset() {
        owner.performAction(BasePresenter.CharacterAction.DOWNLOAD_STARTUP_SCREEN)
    }

    override fun onRefresh() {
        owner.performAction(BasePresenter.CharacterAction.DOWNLOAD_STARTUP_SCREEN)
    }

    override fun onDismiss() {
        owner.performAction(BasePresenter.CharacterAction.DOWNLOAD_STARTUP_SCREEN)
    }
}
