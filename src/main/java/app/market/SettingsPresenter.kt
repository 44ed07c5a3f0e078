package app.market

import app.media.PlaybackQueue
import app.ui.view.SettingsView
import app.provider.SightRequestHelper

class SettingsPresenter(val settingsView: SettingsView, val settingsSource: PlaybackQueue?) {
    /**
     * The view takes the new value only once the request succeeds, so a failed request leaves the
     * old value shown.
     */
    fun applyValue(value: Int) {
        settingsView.setLoading(true)
        val rq = SightRequestHelper.getInstance()
        rq.sendRequest(
            value,
            onSuccess = {
                settingsView.updateValue(value)
            },
            onError = {
                settingsView.hideLoading()
            }
        )

    }
}
