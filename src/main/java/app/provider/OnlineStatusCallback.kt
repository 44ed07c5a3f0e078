package app.provider

import com.quanefen.sight.common.util.SettingUtil

/** Stores the chosen online-status visibility, then forwards the result to the callback. */
class OnlineStatusCallback(
    private val status: Int,
    private val callback: ((Void?) -> Unit)?
) : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        // This runs even when callback is null, so the status is always stored.
        SettingUtil.saveInt(status, "visible_online_status")
        callback?.invoke(v)
    }
}
