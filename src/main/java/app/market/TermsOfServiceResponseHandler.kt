/*
 * Records the accepted terms version, then opens login, character selection or character data
 * acquisition, depending on the register token action.
 */
package app.market

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse

class TermsOfServiceResponseHandler(private val presenter: TermsOfServicePresenter) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val data = p1 as RegisterTokenResponse

        val editor = SettingUtil.getPreferences().edit()
        editor.putFloat("version_terms_of_service", 1f)
        editor.apply()

        val action = data.action
        val view = presenter.view
        // An action matching none of the three statuses opens no screen, though the version is
        // already saved.
        when {
            action == RegisterTokenActionStatus.CisCert.string -> view.openLogin()
            action == RegisterTokenActionStatus.CharacterChoice.string -> view.openCharacterSelection()
            action == RegisterTokenActionStatus.Registered.string -> view.openCharacterDataAcquisition()
        }
    }
}
