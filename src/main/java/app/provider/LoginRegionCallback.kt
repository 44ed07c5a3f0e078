/*
 * Callback that saves the region and location from a non-null login-region response into settings,
 * then hands the response, null or not, to the next callback.
 */
package app.provider

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginRegionResponse

class LoginRegionCallback(
        private val callback: ((LoginRegionResponse?) -> Unit)?
): (LoginRegionResponse?) -> Unit {

    override fun invoke(arg: LoginRegionResponse?) {
        if (arg != null) {
            SettingUtil.saveString("app_region", arg.region)
            SettingUtil.saveString("app_location", arg.location)
        }
        // A null next callback is skipped, and the settings are saved before the handoff.
        callback.let{ it?.invoke(arg) }
    }

}
