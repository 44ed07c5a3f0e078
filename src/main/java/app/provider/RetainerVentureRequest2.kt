/*
 * Suspends while the item service fetches one venture for one retainer, using the request fields
 * and both ids, and returns the raw Retrofit response.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.dto.response.RetainerVentureResponse
import com.quanefen.sight.SightApplication

suspend fun retainerVentureRequest2(postBody: Map<String, String>, retainerId: String, ventureId: String): Response<RetainerVentureResponse> {
    return SightApplication.instance.itemService.getRetainerVenture(postBody, retainerId, ventureId)
}
