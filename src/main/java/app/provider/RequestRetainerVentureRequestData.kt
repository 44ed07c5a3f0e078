/*
 * Bundles an account key, a retainer ID and name, and a venture request, then sends them through
 * the item service when invoked with request headers.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.dto.response.RequestRetainerVentureResponse
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.RetainerVentureRequest

class RequestRetainerVentureRequestData(
    val accountKey: String,
    val retainerId: Int,
    val retainerName: String,
    val request: RetainerVentureRequest
) : suspend (Map<String, String>) -> Any? {

    /**
     * Nothing is checked or changed here. An HTTP error comes back in the Response, and a network
     * failure is thrown to the caller.
     */
    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<RequestRetainerVentureResponse> {
        return SightApplication.instance.itemService.requestRetainerVenture(
            managements,
            accountKey,
            retainerId,
            retainerName,
            request
        )
    }
}
