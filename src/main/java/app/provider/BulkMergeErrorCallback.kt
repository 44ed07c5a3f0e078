/*
 * Wraps a two-argument error handler as a one-argument exception callback, passing the request id,
 * or empty when null.
 */
package app.provider

import com.quanefen.sight.dto.response.BulkMergeResponse
import app.provider.BaseApiProvider.ApiRequestData

class BulkMergeErrorCallback(
    private val onError: ((Exception, String) -> Unit)?, private val result: ApiRequestData<BulkMergeResponse>
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        onError?.invoke(it, result.requestId ?: "")
    }
}
