/*
 * Handles a Firebase auth token response, storing a fresh token or falling back to the one already
 * saved under "firebase_auth_token" before asking the owner to reload.
 */
package app.market

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.FirebaseAuthTokenResponse
import util001.framework.init.ResourceKeys

class FirebaseTokenCallback(val owner: BasePresenter) : (FirebaseAuthTokenResponse?) -> Unit {
    override fun invoke(p1: FirebaseAuthTokenResponse?) {
        // With no response, reload only if a non-empty token is already stored; otherwise the user
        // sees authTokenMissing.
        if (p1 == null) {
            val str = SettingUtil.getStringOrDefault("firebase_auth_token", null as String?)
            if (!str.isNullOrEmpty()) {
                owner.reload()
            } else {
                owner.view.showMessageOnUi(ResourceKeys.authTokenMissing, null as String?)
            }
        } else {
            // The token is saved before reload is called.
            SettingUtil.saveString("firebase_auth_token", p1.token)
            owner.reload()
        }
    }
}
