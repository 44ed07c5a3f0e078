package app.provider

import com.quanefen.sight.SightApplication

/**
 * Params come from the caller at each call, while the access token is fixed at construction.
 */
class CharactersRequestData(val accessToken: String) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(params: Map<String, String>): Any? =
        SightApplication.instance.loginService.getCharacters(params, accessToken)
}
