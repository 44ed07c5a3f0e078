package app.market

import android.content.Context
import app.database.NewsNotificationSettingRepository
import app.model.LanguageFilter
import app.provider.NotificationProvider
import app.ui.view.SettingsListener
import com.quanefen.sight.view.NewsNotificationSettingActivity
import ui.node.TaggedHolder

/**
 * Loads and saves the news notification settings (language and categories) of the settings screen.
 */
class NewsNotificationPresenter(val context: Context, view: SettingsListener) {

    /** The settings screen, the only view of this presenter. */
    val view = view as NewsNotificationSettingActivity

    /** The server's settings: kept as the stored ones and shown. */
    fun onSettingsLoaded(setting: LanguageFilter?) {
        if (setting == null || setting.language.isNullOrEmpty()) return
        NewsNotificationSettingRepository.saveNewsNotificationSetting(setting)
        view.applySettings(TaggedHolder(setting))
    }

    fun onError(error: Exception) {
        view.showErrorDialog(error)
    }

    /** Sends the chosen language and categories; once saved they are stored and the screen closes. */
    fun saveSettings(language: String, categories: ArrayList<Int>) {
        NotificationProvider.getInstance().setNewsLanguage(
            language, categories,
            {
                NewsNotificationSettingRepository.saveNewsNotificationSetting(LanguageFilter(language, categories))
                view.onContentReady()
            },
            ErrorCallback(this), null, true
        )
    }
}
