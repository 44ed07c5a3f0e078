/*
 * Receives a loaded profile: null shows the error dialog and stops, otherwise the view gets the
 * profile before owner.onReady runs.
 */
package app.market

import app.model.CharacterProfile
import app.support2.AppUtils
import util001.framework.init.ResourceKeys

internal class ErrorDialogHandler(
        private val owner: BasePresenter
) : (CharacterProfile?) -> Unit {

    override fun invoke(profile: CharacterProfile?) {
        if (profile == null) {
            owner.view.showDialog(ResourceKeys.ERROR_DIALOG, AppUtils())
            return
        }
        owner.view.setProfile(profile)
        owner.onReady()
    }
}
