/*
 * Fetches the character's worlds, returned as a login state, by forwarding the caller's queries to
 * the item service.
 */
package app.provider

import retrofit2.Response
import app.model.LoginState
import com.quanefen.sight.SightApplication

class CharacterWorldsRequestData {
    suspend operator fun invoke(queries: Map<String, String>): Response<LoginState> {
        return SightApplication.instance.itemService.getCharacterWorlds(queries)
    }
}
