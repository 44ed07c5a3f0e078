/*
 * Wraps the login service's location lookup as a suspend function that takes request parameters
 * and returns the raw Retrofit response.
 */
package app.provider

import com.quanefen.sight.SightApplication
import retrofit2.Response
import com.quanefen.sight.dto.response.LoginLocationResponse

class LocationsRequestData : suspend (Map<String, String>) -> Response<LoginLocationResponse> {
    override suspend fun invoke(params: Map<String, String>): Response<LoginLocationResponse> =
        SightApplication.instance.loginService.getLocations(params)
}
