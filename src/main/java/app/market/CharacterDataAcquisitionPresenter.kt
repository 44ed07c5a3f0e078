package app.market

import android.content.Context
import app.provider.BaseApiProvider
import app.provider.LoginProvider
import app.ui.view.DataAcquisitionView
import com.quanefen.sight.SightApplication

internal class CharacterDataAcquisitionPresenter(
    context: Context,
    private val dataView: DataAcquisitionView
) : BasePresenter(context, dataView) {

    /**
     * Runs the block immediately, with no condition checked first.
     */
    override fun proceed(block: () -> Unit) {
        block()
    }

    /**
     * The start-up download first (GET /resources, then resources.zip with game.sqlite, which the
     * character's screen reads); finishLoading then fetches the character.
     */
    fun start() {
        performAction(CharacterAction.GET_RESOURCE_URL)
    }

    /**
     * The game data is in place: fetches the character bound to the account; once it is saved,
     * loading ends and the view routes on.
     */
    override fun finishLoading() {
        LoginProvider.getInstance().launchRequest(
            BaseApiProvider.ApiRequestData(
                requestApi = { headers -> SightApplication.instance.loginService.getCharacter(headers) },
                onSuccess = { profile ->
                    // A null body saves nothing and stays on this screen.
                    if (profile != null) {
                        dataView.saveCharacter(profile)
                        super.finishLoading()
                    }
                },
                onFailure = null,
                onCompleted = null,
                disablePresetErrorDialog = false
            )
        )
    }

}
