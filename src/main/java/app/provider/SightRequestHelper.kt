/*
 * A single shared API provider, created lazily on first getInstance call, that sends an online
 * status value through the inherited launchRequest.
 */
package app.provider

class SightRequestHelper : BaseApiProvider() {
    companion object {
        /**
         * Volatile so a thread taking the unlocked fast path sees a fully set instance.
         */
        @Volatile
        private lateinit var instance: SightRequestHelper
        @Suppress("unused")
        fun getInstance(): SightRequestHelper {
            if (Companion::instance.isInitialized) {
                return instance
            }
            // The second check under the lock stops two threads that both missed the fast path
            // from each making an instance.
            synchronized(this) {
                if (!Companion::instance.isInitialized) {
                    instance = SightRequestHelper()
                }
                return instance
            }
        }
    }

    /**
     * Sends the online status setting; a good answer stores it and then calls callback.
     */
    fun sendRequest(status: Int = 0,
                    callback: ((Void?) -> Unit)? = null,
                    errorHandler: ((Exception) -> Unit)? = null)
    {
        val request = OnlineStatusRequestData(status)
        // Failures go to errorHandler if one is given, and no completion callback is set.
        launchRequest(
                BaseApiProvider.ApiRequestData(
                        requestApi = { request(it) },
                        onSuccess = OnlineStatusCallback(status, callback),
                        onFailure = errorHandler,
                        onCompleted = null,
                        disablePresetErrorDialog = false
                ))
    }
}
