/*
 * Fetches the app version by passing the caller's query map and a fixed second argument to the app
 * version service.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.dto.response.AppVersionResponse
import com.quanefen.sight.SightApplication

class AppVersionRequestData {
    suspend operator fun invoke(queries: Map<String, String>): Response<AppVersionResponse> {
        return SightApplication.instance.appVersionService.getAppVersion(queries, "na")
    }
}
