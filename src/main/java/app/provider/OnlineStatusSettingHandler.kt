/*
 * Saves the visibility setting from an online status response, then forwards that response, even
 * when it is null, to an optional callback.
 */
package app.provider

import app.model.OnlineStatus
import com.quanefen.sight.common.util.SettingUtil

class OnlineStatusSettingHandler(private val callback: ((OnlineStatus?) -> Unit)?) : (OnlineStatus?) -> Unit {
    override fun invoke(input: OnlineStatus?) {
        input?.run {
            visibleOnlineStatus.also {
                // A value of 2 leaves the stored setting unchanged.
                if (it != 2) {
                    SettingUtil.saveInt(it, "visible_online_status")
                }
            }
        }
        callback?.invoke(input)
    }
}
