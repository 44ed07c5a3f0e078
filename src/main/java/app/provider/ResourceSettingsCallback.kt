/*
 * Saves the version and url of a non-null VersionInfo to settings, then passes the value, null
 * included, on to the wrapped callback if one is set.
 */
package app.provider

import com.quanefen.sight.common.util.SettingUtil

/**
 * Resource アップデート呼び出し値バインディング
 */
class ResourceSettingsCallback(val callback: ((app.model.VersionInfo?) -> Unit)?) : (app.model.VersionInfo?) -> Unit {
    /**
     * Settings に保存後のバインダ
     */
    override fun invoke(value: app.model.VersionInfo?) {
        value?.let {
            SettingUtil.saveString("resources_version", value.version)
            SettingUtil.saveString("resources_url", value.url)
        }
        callback?.invoke(value)
    }
}
