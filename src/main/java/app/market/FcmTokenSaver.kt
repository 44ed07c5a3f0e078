package app.market

import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.KeyStoreUtil
import com.quanefen.sight.common.util.SettingUtil

/**
 * Stores a token encrypted in preferences under "fcm_token" and sets app.accountName to the same
 * plain value.
 */
class FcmTokenSaver(private val value: String) : Function1<Void?, Unit> {
    override fun invoke(unused: Void?) {
        val app = SightApplication.R
        val value = this.value
        // A failure while encrypting or writing preferences is swallowed. accountName is still set
        // afterwards, so it can hold a token that was never persisted.
        try {
            val prefs = SettingUtil.getPreferences()
            val editor = prefs.edit()
            val encrypted = KeyStoreUtil.encryptWithKeyStore(value)
            editor.putString("fcm_token", encrypted)
            editor.apply()
        } catch (e: Exception) {
            e.message
        }
        app.accountName = value
    }
}
