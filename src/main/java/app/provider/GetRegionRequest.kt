package app.provider

import com.quanefen.sight.SightApplication

suspend fun getRegionRequest(postBody: Map<*, *>): Any? {
    // This is a thin suspend wrapper. postBody goes straight to getRegion.
    return SightApplication.instance.loginService.getRegion(postBody)
}
