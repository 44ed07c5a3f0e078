package app.provider

class SightRequestHelper : BaseApiProvider() {
    companion object {
        private lateinit var instance: SightRequestHelper
        @Suppress("unused")
        fun getInstance(): SightRequestHelper {
            // Fast path: once the instance exists, callers return it without taking the lock.
            if (Companion::instance.isInitialized) {
                return instance
            }
            synchronized(this) {
                // Checked again under the lock so two first callers cannot both create an
                // instance.
                if (!Companion::instance.isInitialized) {
                    instance = SightRequestHelper()
                }
                return instance
            }
        }
    }

    @Suppress("unused")
    fun sendRequest(status: Int = 0,
                    callback: ((response: Any?) -> Unit)? = null,
                    errorHandler: ApiErrorHandler? = null)
    {
        // The same status goes to both the request data and the callback, so they always match.
        launchRequest(
                BaseApiProvider.ApiRequestData(
                        // 1: request data
                        requestData = OnlineStatusRequestData(status, null),
                        // 2: callback
                        callback = OnlineStatusCallback(status, callback),
                        // 3: error handler
                        errorHandler = errorHandler
                ))
    }
}
