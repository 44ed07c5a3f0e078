/*
 * Suspends while the widget API service fetches scrip for one world, using the request fields and
 * world id, and returns the raw Retrofit response.
 */
package app.provider

import com.quanefen.sight.dto.response.ScripResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication

suspend fun getScripRequest(postBody: Map<String, String>, worldId: String): Response<ScripResponse> {
    return SightApplication.instance.widgetApiService.getScrip(postBody, worldId)
}
