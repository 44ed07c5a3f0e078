/*
 * Asks the login service for the resources URL, passing scopeData unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend inline fun getResourcesURL(
    scopeData: Map<String, String>
) = SightApplication.R.loginService.getResourcesURL(scopeData)
