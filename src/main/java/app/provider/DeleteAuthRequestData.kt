/*
 * Invoking it sends the login service's delete-auth request with the given headers.
 */
package app.provider

import com.quanefen.sight.SightApplication

/**
 * 退出
 */
class DeleteAuthRequestData {
    suspend operator fun invoke(headers: Map<String, String>) = SightApplication.instance.loginService.deleteAuth(headers)
}
