/*
 * Builds fixed JSON headers plus the caller's token, reuses the auth code as the request-id
 * header, and posts authentication through the application's shared login service.
 */
package app.provider

import auth.ListingLoader
import com.quanefen.sight.SightApplication
import retrofit2.Response

suspend fun postAuthRequest(token: String, userId: String, authCode: String): Response<ListingLoader> {
    val headers = mapOf(
        "Content-Type" to "application/json;charset=utf-8",
        "Accept" to "application/json",
        "Connection" to "close",
        "token" to token,
        "request-id" to authCode
    )
    val loginService = SightApplication.instance.loginService
    return loginService.postAuth(headers, token, userId, authCode)
}
