/*
 * Completion handler that stores the region and location from a login region response in settings,
 * then passes the response on to an optional callback.
 */
package app.provider

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginRegionResponse

/**
 * リージョン保存のonComplete。
 */
class LoginRegionHandler(
    private val callback: ((LoginRegionResponse?) -> Unit)?,
) : (LoginRegionResponse?) -> Unit {
    override fun invoke(response: LoginRegionResponse?) {
        // A null response saves nothing but is still forwarded, so the callback must handle null
        // itself.
        if (response != null) {
            SettingUtil.saveString("app_region", response.region)
            SettingUtil.saveString("app_location", response.location)
        }
        callback?.invoke(response)
    }
}
