/*
 * Suspends while the application's login service fetches the region for the given request fields,
 * and returns the raw Retrofit response.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.LoginRegionResponse
import retrofit2.Response

suspend fun getRegionRequest(postBody: Map<String, String>): Response<LoginRegionResponse> {
    return SightApplication.instance.loginService.getRegion(postBody)
}
