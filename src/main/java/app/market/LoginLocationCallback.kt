/*
 * Forwards the loaded login locations to the owner presenter's character selection view under the
 * stored character id, and ignores a null response.
 */
package app.market

import com.quanefen.sight.dto.response.LoginLocationResponse

class LoginLocationCallback(
    val owner: CharacterSelectPresenter,
    val characterId: String
) : (LoginLocationResponse?) -> Unit {
    override fun invoke(locationResponse: LoginLocationResponse?) {
        val response = locationResponse ?: return
        owner.characterSelectionView.onLocationsLoaded(characterId, response.locations)
    }
}
