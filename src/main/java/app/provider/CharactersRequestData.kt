/*
 * Wraps the login service's character-list call as a suspend function of request parameters, with
 * the access token bound at construction.
 */
package app.provider

import app.model.AccountList
import retrofit2.Response
import com.quanefen.sight.SightApplication

class CharactersRequestData(val accessToken: String) : suspend (Map<String, String>) -> Response<AccountList> {
    override suspend fun invoke(params: Map<String, String>): Response<AccountList> =
        SightApplication.instance.loginService.getCharacters(params, accessToken)
}
