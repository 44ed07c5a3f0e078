/*
 * API provider that leaves its dialog, loading and error hooks empty and adds a version header.
 * Factory.getInstance writes version and build into shared statics before returning one lazily
 * created instance, and buildHeaders reads those statics on every call, so the last values given
 * to the factory decide the header.
 */
package app.provider

import activity.tracker.GameDataCache
import com.quanefen.sight.common.util.TextUtil

class WidgetHeaderProvider : BaseApiProvider() {

    companion object {
        @Volatile
        @JvmField
        var instance: WidgetHeaderProvider? = null
        @JvmField
        var appVersion: String? = null
        @JvmField
        var appBuild: String? = null

        @JvmField
        val FACTORY = Factory()
    }

    override fun showUpdateDialog() {}

    override fun showCharacterChoice() {}

    override fun hideLoading() {}

    override fun <T> notifyError(requestData: ApiRequestData<T>, e: Exception?) {}

    override fun showError(clientErrorCode: String) {}

    override fun buildHeaders(requestId: String, requestToken: String): MutableMap<String, String> {
        var headers = super.buildHeaders(requestId, requestToken).toMutableMap()
        val args = HashMap<String, String>()
        val version = appVersion
        // Unless both a version and a build are set, only the base headers come back, with no
        // version header.
        if (version.isNullOrEmpty()) {
            return headers
        }
        val build = appBuild
        if (build.isNullOrEmpty()) {
            return headers
        }
        args["region"] = "na".uppercase()
        args["module"] = version
        args["version"] = build

        // Device is always reported as Android
        args["device"] = GameDataCache.instance.getIdByName("LOGIN_PLATFORM_ANDROID").toString()
        // The template gets module from appVersion and version from appBuild, so the app version
        // leads the string and the build follows the "v".
        val userAgent = TextUtil.replacePlaceholders("{module}/v{version} Region/{region} Device/{device}", args)
        headers["Companion-Widget-Version"] = userAgent
        return headers
    }

    class Factory {
        fun getInstance(version: String?, build: String?): WidgetHeaderProvider? {
            appVersion = version
            appBuild = build
            // Double-checked locking on the Factory object; instance is volatile so a newly
            // created provider is seen by other threads, while the version statics are written
            // outside the lock.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = WidgetHeaderProvider()
                    }
                }
            }
            return instance
        }
    }
}
