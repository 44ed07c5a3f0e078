/*
 * Sends the completed-quests request through launchRequest on a shared dispatcher that is created
 * on first use and reached through get or getInstance.
 */
package app.provider

import com.quanefen.sight.dto.response.CompletedQuestsResponse

/**
 * 各種リクエスト・ランチャー
 */
class RequestDispatcher private constructor() : BaseApiProvider() {
    /**
     * リクエストを送信
     */
    /**
     * Reads the completed quests of a character from the server; decrypt sets
     * disablePresetErrorDialog, so failures show no preset dialog.
     */
    fun sendRequest(characterId: String = "",
                    questIds: String = "",
                    responseConsumer: ((CompletedQuestsResponse?) -> Unit)? = null,
                    postInvocationCallback1: (() -> Unit)? = null,
                    decrypt: Boolean = false) {
        // Each call of the lambda builds a new CompletedQuestsData. No failure callback is passed,
        // so the caller sees only responseConsumer and postInvocationCallback1.
        launchRequest(ApiRequestData({ CompletedQuestsData(characterId, questIds)(it) }, null, responseConsumer, null, postInvocationCallback1, decrypt))
    }

    companion object {
        /**
         * Singleton
         */
        @JvmField
        @Volatile
        var instance: RequestDispatcher? = null

        fun get(): RequestDispatcher = getInstance()

        fun getInstance(): RequestDispatcher {
            instance?.let {
                return it
            }

            // The check inside the lock stops two threads that both read null from each creating a
            // dispatcher.
            return synchronized(this) {
                instance ?: RequestDispatcher().also {
                    instance = it
                }
            }
        }
    }
}
