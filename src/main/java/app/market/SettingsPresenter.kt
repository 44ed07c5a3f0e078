/*
 * Sends an integer setting through the shared SightRequestHelper after showing loading; success
 * shows the new value in the view and failure hides loading.
 */
package app.market

import app.media.PlaybackQueue
import app.ui.view.AppSettingsView
import app.provider.SightRequestHelper

class SettingsPresenter(val settingsView: AppSettingsView, val settingsSource: PlaybackQueue?) {
    val view: AppSettingsView get() = settingsView

    fun applyValue(value: Int) {
        settingsView.setLoading(true)
        val rq = SightRequestHelper.getInstance()
        rq.sendRequest(
            value,
            callback = {
                settingsView.updateValue(value)
            },
            errorHandler = {
                settingsView.hideLoading()
            }
        )

    }
}
