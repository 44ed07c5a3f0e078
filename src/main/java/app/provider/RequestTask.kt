package app.provider

import com.quanefen.sight.SightApplication
import java.util.UUID
import kotlin.jvm.internal.Ref

internal class RequestTask internal constructor(private val requestData: ApiRequestData<*>, private val owner: BaseApiProvider?, private val type: Int) :
    Runnable {

    override fun run() {
        when (type) {
            // Each run stamps the current app token and a fresh random id, so a retry is sent as a
            // new request.
            0 -> {
                requestData.requestToken = SightApplication.instance.appToken
                requestData.requestId = UUID.randomUUID().toString()
                owner!!.launchRequest(requestData)
            }
            else -> {
                // Failure and completion callbacks share this holder for the last error.
                val lastError = Ref.ObjectRef<Throwable>()
                LoginProvider.getInstance().ensureUuidAndRegister(
                    RegisterTokenCallback(requestData, owner),
                    TokenFailureCallback(lastError, requestData),
                    TokenCompletedCallback(lastError, requestData),
                    requestData.disablePresetErrorDialog
                )
            }
        }
    }
}
