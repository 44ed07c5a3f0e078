package app.provider

import app.model4.SyncCallback

/**
 * 各種リクエスト・ランチャー
 */
class RequestDispatcher private constructor() : BaseApiProvider() {
    /**
     * リクエストを送信
     */
    fun sendRequest(type: String = "",
                    name: String = "",
                    success: ((Any?) -> Unit)? = null,
                    completed: SyncCallback? = null,
                    isSimpleCallback: Boolean = false) {
        launchRequest(ApiRequestData(CompletedQuestsData(type, name), success = success, otherCompleted = completed, isSimpleCallback = isSimpleCallback))
    }

    companion object {
        /**
         * Singleton
         */
        @JvmField
        var instance: RequestDispatcher? = null

        fun getInstance(): RequestDispatcher {
            // Reads without locking once the instance exists. The second null check inside
            // synchronized keeps two racing threads from each creating one.
            instance?.let {
                return it
            }

            return synchronized(this) {
                instance ?: RequestDispatcher().also {
                    instance = it
                }
            }
        }
    }
}
