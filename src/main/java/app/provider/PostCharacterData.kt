/*
 * Holds an auth token and a character ID; calling it with request headers posts a character
 * confirmation through the login service.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.LoginRequest

/**
 * キャラクター確定POSTのSuspend lambda。
 */
class PostCharacterData(
    private val authToken: String,
    private val characterId: String,
) {
    /**
     * The character ID goes inside the confirmation request body, not as a separate argument.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.loginService.postCharacter(
            headers,
            authToken,
            LoginRequest.ConfirmCharacter(characterId),
        )
}
