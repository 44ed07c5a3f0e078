package app.provider

import com.quanefen.sight.SightApplication

class AppVersionRequestData {
    suspend operator fun invoke(queries: Map<String, String>): Any? {
        // The second argument is always "na"; only the query map varies.
        return SightApplication.instance.appVersionService.getAppVersion(queries, "na")
    }
}
