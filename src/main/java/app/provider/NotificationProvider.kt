/*
 * Lazily created shared provider that launches news-notification requests through the inherited
 * launchRequest. The fetch wraps the caller's success callback so that a usable language filter is
 * first saved to the local repository. The language update forwards the language and categories,
 * with the callbacks passed through untouched.
 */
package app.provider

import app.database.NewsNotificationSettingRepository
import app.model.LanguageFilter

class NotificationProvider : BaseApiProvider() {
    companion object {
        private var getNotificationProvider: NotificationProvider? = null

        /**
         * The synchronized getter makes the null check and the assignment atomic, so concurrent
         * first calls receive the same instance.
         */
        @Synchronized
        fun getInstance(): NotificationProvider {
            return getNotificationProvider ?: NotificationProvider().also {
                getNotificationProvider = it
            }
        }
    }

    fun fetchNewsNotificationSetting(
        onSuccess: ((result: LanguageFilter?) -> Unit)? = null,
        onError: ((ex: Exception) -> Unit)? = null,
        onComplete: (() -> Unit)?,
        showLoading: Boolean
    ) {
        val request = GetNewsNotificationSettingRequestData()
        launchRequest(
            ApiRequestData(
                { request(it) }, null,
                { languageFilter: LanguageFilter? ->
                    if (languageFilter != null && languageFilter.language.isNotEmpty()) {
                        NewsNotificationSettingRepository.saveNewsNotificationSetting(languageFilter)
                    }
                    onSuccess?.invoke(languageFilter)
                }, onError, onComplete, showLoading
            )
        )
    }

    fun setNewsLanguage(
        language: String, categories: ArrayList<Int>,
        onSuccess: ((result: Any?) -> Unit)? = null,
        onError: ((ex: Exception) -> Unit)? = null,
        onComplete: (() -> Unit)?,
        showLoading: Boolean
    ) {
        launchRequest(
            ApiRequestData(
                { postNewsNotificationCoroutine(it, language, categories) }, null,
                onSuccess, onError, onComplete, showLoading
            )
        )
    }
}
