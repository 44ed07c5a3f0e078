/*
 * Runnable that either sends a prepared API request or first gets a token registered. With type 0
 * it stamps the request with the current app token and a fresh random id, then hands it to the
 * owner to launch; any other type asks LoginProvider to ensure a uuid and register, with callbacks
 * bound to the same request and owner.
 */
package app.provider

import com.quanefen.sight.SightApplication
import java.util.UUID
import kotlin.jvm.internal.Ref
import app.provider.BaseApiProvider.ApiRequestData
import app.provider.BaseApiProvider.TokenCompletedCallback
import app.provider.BaseApiProvider.TokenFailureCallback
import app.provider.BaseApiProvider.TokenRegisteredCallback

internal class RequestTask internal constructor(private val requestData: ApiRequestData<*>, private val owner: BaseApiProvider?, private val type: Int) :
    Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // A missing app token becomes an empty string, so the request is still launched
                // rather than skipped.
                requestData.requestToken = SightApplication.instance.appToken ?: ""
                requestData.requestId = UUID.randomUUID().toString()
                owner!!.launchRequest(requestData)
            }
            else -> {
                // Failure and completion callbacks share this flag: completion runs onCompleted only after a failure.
                val failed = Ref.BooleanRef()
                LoginProvider.getInstance().ensureUuidAndRegister(
                    TokenRegisteredCallback(requestData, owner!!),
                    TokenFailureCallback(failed, requestData),
                    TokenCompletedCallback(failed, requestData),
                    requestData.disablePresetErrorDialog
                )
            }
        }
    }
}
