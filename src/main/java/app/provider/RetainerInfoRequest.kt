/*
 * Holds one retainer ID and, when invoked, passes it with the request parameters to
 * marketService.getRetainerInfo.
 */
package app.provider

import com.quanefen.sight.SightApplication

class RetainerInfoRequest(private val retainerId: String) {
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.marketService.getRetainerInfo(requestParams, retainerId)
}
