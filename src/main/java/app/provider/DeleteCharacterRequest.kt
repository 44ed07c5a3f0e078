/*
 * Holds one character key and, when invoked, passes it with the request parameters to
 * loginService.deleteCharacter.
 */
package app.provider

import com.quanefen.sight.SightApplication

class DeleteCharacterRequest(private val characterKey: String) {
    @Suppress("unused")
    suspend operator fun invoke(requestParams: Map<String, String>) =
            SightApplication.instance.loginService.deleteCharacter(requestParams, characterKey)

}
