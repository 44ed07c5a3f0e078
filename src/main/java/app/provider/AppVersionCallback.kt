/*
 * Wraps an optional app-version callback so that a null callback becomes a no-op.
 */
package app.provider

import com.quanefen.sight.dto.response.AppVersionResponse

class AppVersionCallback(private val callback: ((AppVersionResponse?) -> Unit)?) : (AppVersionResponse?) -> Unit {
    override fun invoke(response: AppVersionResponse?) = callback?.invoke(response) ?: Unit
}
