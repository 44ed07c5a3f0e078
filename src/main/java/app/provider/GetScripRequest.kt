package app.provider

import com.quanefen.sight.SightApplication

suspend fun getScripRequest(postBody: Map<*, *>, worldId: String): Any? {
    // worldId is forwarded as given, and empty values are not rejected here.
    return SightApplication.instance.widgetApiService.getScrip(postBody, worldId)
}
