/*
 * Loads the character profile through the login service, and because the class implements a
 * suspend function type, instances can be passed wherever such a function is expected.
 */
package app.provider

import com.quanefen.sight.SightApplication
import retrofit2.Response
import app.model.CharacterProfile

class CharacterRequestData : suspend (Map<String, String>) -> Response<CharacterProfile> {
    override suspend fun invoke(queries: Map<String, String>): Response<CharacterProfile> {
        return SightApplication.instance.loginService.getCharacter(queries)
    }
}
