package app.provider

import com.quanefen.sight.SightApplication

class CharacterRequestData {
    /**
     * Fetches the character through the login service, passing the queries through unchanged.
     */
    suspend operator fun invoke(queries: Map<String, String>): Any? {
        return SightApplication.instance.loginService.getCharacter(queries)
    }
}
