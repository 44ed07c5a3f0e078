/*
 * Ends a request as a timeout in a fixed order: it hides loading, shows the preset error unless
 * that is disabled, and awaits the failure callback. It then resets the provider's retry count and
 * signals completion last. Each error path gets its own new TimeoutException.
 */
package app.provider

import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend inline fun CoroutineScope.retrySameRequestId(
    callbackData: BaseApiProvider.ApiRequestData<Any>,
    apiProvider: BaseApiProvider,
) {
    apiProvider.hideLoading()
    if (!callbackData.disablePresetErrorDialog) {
        apiProvider.notifyError(callbackData, TimeoutException())
    }
    // Notify the failure callback and wait for it before completing.
    async {
        callbackData.onFailure?.invoke(TimeoutException())
    }.await()
    apiProvider.retryCount = 0
    callbackData.onCompleted?.invoke()
}
