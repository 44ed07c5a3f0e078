package app.provider

import com.quanefen.sight.SightApplication

/**
 * Holds no state, so the locations request depends only on the caller's params.
 */
class LocationsRequestData : suspend (Map<String, Any?>) -> Any? {
    override suspend fun invoke(params: Map<String, Any?>): Any? =
        SightApplication.instance.loginService.getLocations(params)
}
