package app.market

import com.quanefen.sight.dto.response.LoginLocationResponse

class LoginLocationCallback(
    val owner: ListingLongClickListener,
    val characterId: String
) : (LoginLocationResponse?) -> Unit {
    /**
     * A null response is ignored. Otherwise the locations are shown for characterId.
     */
    override fun invoke(locationResponse: LoginLocationResponse?) {
        val response = locationResponse ?: return
        val thisAdapter = owner.view
        thisAdapter.showLoginLocations(characterId, response.locations)
    }
}
