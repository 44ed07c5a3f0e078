package app.market

import app.model.LanguageFilter

/** Hands the fetched news notification settings to the presenter. */
class SuccessCallback(private val presenter: NewsNotificationPresenter) : (LanguageFilter?) -> Unit {
    override fun invoke(setting: LanguageFilter?) = presenter.onSettingsLoaded(setting)
}
