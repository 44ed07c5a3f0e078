/*
 * Wraps an optional callback for login location results: each non-null response has its service
 * status endpoint map saved as a JSON string in settings, then is passed on.
 */
package app.provider

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.response.LoginLocationResponse
import org.json.JSONObject

class LoginLocationCallback(private val callback: ((LoginLocationResponse) -> Unit)?) : (LoginLocationResponse?) -> Unit {
    override fun invoke(value: LoginLocationResponse?) {
        // A null result is dropped without saving anything or calling back.
        if (value == null) return
        val map = value.serviceStatusEndpoints
        SettingUtil.saveString(
            "service_status_endpoints",
            JSONObject(map).toString()
        )
        callback?.invoke(value)
    }
}
