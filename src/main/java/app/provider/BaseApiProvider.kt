/*
 * Runs API requests from coroutines on the main dispatcher, attaches common headers, and sorts
 * each HTTP result into success, failure, delayed retry or token re-registration. launchRequest
 * gets headers from buildHeaders, calls requestData.requestApi, and routes the status: 200/304 to
 * onSuccess, 202 through retrySameRequestId, ResultDispatcher and TokenRegisteredCallback back
 * into launchRequest, and errors to onFailure with an optional dialog. retryCount is shared by
 * every request of one provider instance. It sets each retry delay, caps each retry path at 15,
 * and complete resets it to 0.
 */
package app.provider

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.common.util.ReleaseConfig
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.common.util.TextUtil
import com.quanefen.sight.common.util.ToastUtil
import com.quanefen.sight.dto.common.ApiException
import com.quanefen.sight.dto.response.RegisterTokenActionStatus
import com.quanefen.sight.dto.response.RegisterTokenResponse
import com.quanefen.sight.view.SightBaseActivity
import activity.tracker.GameDataCache
import app.ui2.MessageDialog
import app.image.ScheduleCallback
import java.util.UUID
import java.util.concurrent.TimeoutException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Response
import unnamed.ActionClickListener
import util001.framework.init.ResourceKeys

open class BaseApiProvider {

    /**
     * Shared retry counter; delays grow as retryCount × retryDelayIncrement + retryDelay, so with
     * a base of 1000 and an increment of 500 the fourth wait is 2500 ms.
     */
    var retryCount = 0

    /**
     * Parsed with toLong when the provider is constructed, so a non-numeric config value throws
     * then.
     */
    val retryDelay = ReleaseConfig.ConfigReader.readProperty("api.retry.delay").toLong()

    val retryDelayIncrement = ReleaseConfig.ConfigReader.readProperty("api.retry.delay.increment").toLong()

    open fun hideLoading() {
        currentView()?.dismissBlockingDialog()
    }

    /**
     * Builds the default headers for one request; with region "na" and version "2.1.6" the
     * User-Agent begins "xivcompanion-NA/2.1.6 Device/" followed by the platform id.
     */
    open fun buildHeaders(requestId: String, requestToken: String): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["request-id"] = requestId
        headers["Content-Type"] = "application/json;charset=utf-8"
        headers["Accept"] = "application/json"
        val region = "na"
        val versionName = "2.1.6"
        val devicePlatform = GameDataCache.instance.getIdByName("LOGIN_PLATFORM_ANDROID").toString()

        val oldMap = HashMap<String, String?>()
        oldMap["region"] = region.uppercase()
        oldMap["version"] = versionName
        oldMap["device"] = devicePlatform
        val userAgentProp = System.getProperty("http.agent")
        oldMap["useragent"] = userAgentProp

        val userAgent = TextUtil.replacePlaceholders("xivcompanion-{region}/{version} Device/{device} {useragent}", oldMap)
        headers["User-Agent"] = userAgent

        val companionVersion = SettingUtil.loadString("resources_version")
        headers["Companion-Resource-Version"] = companionVersion

        val currentToken = SightApplication.instance.getAppToken() ?: ""
        // In both branches the token header equals requestToken, so a request keeps the token
        // captured when it was built until TokenRegisteredCallback replaces it.
        if (currentToken == requestToken) {
            headers["token"] = currentToken
            return headers
        }

        headers["token"] = requestToken
        return headers
    }

    fun <T> execute(requestData: ApiRequestData<T>) = launchRequest(requestData)

    fun <T> launchRequest(requestData: ApiRequestData<T>) {
        CoroutineScope(Dispatchers.Main).launch {
            // A null response means fetchResponse already reported the exception and called
            // complete, so nothing more is done here.
            val response = async { fetchResponse(requestData) }.await() ?: return@launch

            // 202 leads to token re-registration and a resend of the same request, keeping its
            // requestId.
            if (response.code() == 202) {
                retrySameRequestId(requestData)
                return@launch
            }

            if (response.code() != 200 && response.code() != 304) {
                val requestToken = SightApplication.instance.getAppToken()
                // If the app token changed since this request was built, the error is dropped:
                // neither onFailure nor onCompleted runs, and retryCount is not reset.
                if (requestToken != requestData.requestToken) {
                    return@launch
                }
                val exception = ApiException(response.code(), response.errorBody())
                val errorCode = exception.error?.name ?: ""
                if (errorCode == "SERVER_ERROR_API_OLD_VERSION") {
                    showUpdateDialog()
                    runOnWidgetApiError(requestData.onWidgetApiFailure)
                    return@launch
                }
                if (errorCode == "SERVER_ERROR_TOKEN_INVALID") {
                    // The counter is incremented before the delay is computed, so from 0 the first
                    // resend waits retryDelayIncrement + retryDelay; after 15 tries the request
                    // fails with a TimeoutException.
                    if (retryCount < 15) {
                        retryCount++
                        Handler(Looper.getMainLooper()).postDelayed({
                            launchRequest(requestData)
                        }, retryCount.toLong() * retryDelayIncrement + retryDelay)
                        return@launch
                    }
                    hideLoading()
                    if (!requestData.disablePresetErrorDialog) {
                        notifyError(requestData, TimeoutException())
                    }
                    async { requestData.onFailure?.invoke(TimeoutException()) }.await()
                    complete(requestData)
                    return@launch
                }

                // Cache-restore errors go straight to onFailure without hiding the loading dialog
                // or showing an error dialog.
                if (errorCode in listOf("SERVER_ERROR_VENTURE_CHARACTER_CACHE_RESTORE", "SERVER_ERROR_VENTURE_RETAINER_CACHE_RESTORE")) {
                    async { requestData.onFailure?.invoke(exception) }.await()
                    complete(requestData)
                    return@launch
                }
                hideLoading()
                if (!requestData.disablePresetErrorDialog) {
                    notifyError(requestData, exception)
                }
                async { requestData.onFailure?.invoke(exception) }.await()
                complete(requestData)
                return@launch
            }
            // With keepOverlay set, the blocking dialog stays up for the caller to dismiss.
            if (!requestData.keepOverlay) {
                hideLoading()
            }
            async { requestData.onSuccess?.invoke(response.body()) }.await()
            complete(requestData)
            return@launch
        }
    }

    /**
     * Any exception thrown by requestApi is handled entirely here: loading is hidden, the optional
     * dialog and onFailure run, and complete is called.
     */
    private suspend fun <T> CoroutineScope.fetchResponse(requestData: ApiRequestData<T>): Response<T>? {
        try {
            return requestData.requestApi(buildHeaders(requestData.requestId ?: "", requestData.requestToken))
        } catch (e: Exception) {
            hideLoading()
            if (!requestData.disablePresetErrorDialog) {
                notifyError(requestData, e)
            }
            async { requestData.onFailure?.invoke(e) }.await()
            complete(requestData)
            return null
        }
    }

    /**
     * Resetting the shared counter here means the next request on this provider starts again at
     * the base delay.
     */
    private fun <T> complete(requestData: ApiRequestData<T>) {
        retryCount = 0
        requestData.onCompleted?.invoke()
    }

    /**
     * Resends the same request after a delay; unlike launchRequest, the delay is computed before
     * the increment, so the first retry waits only retryDelay.
     */
    fun <T> retry(requestData: ApiRequestData<T>) {
        if (retryCount < 15) {
            Handler(Looper.getMainLooper()).postDelayed({ launchRequest(requestData) }, retryCount.toLong() * retryDelayIncrement + retryDelay)
            retryCount++
            return
        }
        // Past 15 retries the request ends with a TimeoutException in the same way as the
        // invalid-token path.
        CoroutineScope(Dispatchers.Main).launch {
            hideLoading()
            if (!requestData.disablePresetErrorDialog) {
                notifyError(requestData, TimeoutException())
            }
            async { requestData.onFailure?.invoke(TimeoutException()) }.await()
            complete(requestData)
        }
    }

    /**
     * Dialog callback: reset resends the request as it is, while dismiss re-registers the token
     * first; both show the loading overlay before scheduling.
     */
    class ReloadCallback<T> @JvmOverloads constructor(private val view: SightBaseActivity, private val p: BaseApiProvider, private val requestData: ApiRequestData<T>) : ScheduleCallback {

        override fun onReset() {
            view.setLoadingOverlayVisible(true)
            p.retry(requestData)
        }

        override fun onClose() {}

        override fun onDismiss() {
            view.setLoadingOverlayVisible(true)
            p.retrySameRequestId(requestData)
        }
    }

    /**
     * No-op callback for plain messages that need no follow-up action.
     */
    class EmptyCallback @JvmOverloads constructor() : ScheduleCallback {

        override fun onReset() {}

        override fun onClose() {}

        override fun onDismiss() {}
    }

    open fun showError(clientErrorCode: String) {
        currentView()?.showMessageOnUi(clientErrorCode, EmptyCallback())
    }

    /**
     * Nothing is shown when the current activity is missing or is not a SightBaseActivity.
     */
    open fun <T> notifyError(requestData: ApiRequestData<T>, e: Exception?) {
        currentView()?.let { it.showErrorDialog(e, ReloadCallback(it, this, requestData)) }
    }

    open fun showCharacterChoice() {
        val view = currentView()
        val message = GameDataCache.instance.findDialogByName("App_Common_Character_Choice")
        view?.let {
            val msgDialog = MessageDialog(it, message, null)
            msgDialog.onCancelListener = ActionClickListener(it, 2)
            msgDialog.show()
        }
    }

    open fun showUpdateDialog() {
        val message = GameDataCache.instance.findDialogByName("Boot_Update_Android")
        val msgDialog = MessageDialog(currentView(), message, null)
        msgDialog.onCancelListener = ActionClickListener(this, 1)
        msgDialog.bindButtons(true)
        msgDialog.show()
    }

    /**
     * After the same growing delay, asks LoginProvider to register the token, and ResultDispatcher
     * decides what happens next; past 15 attempts it fails with a TimeoutException.
     */
    fun <T> retrySameRequestId(requestData: ApiRequestData<T>) {
        if (retryCount < 15) {
            Handler(Looper.getMainLooper()).postDelayed({
                LoginProvider.getInstance().registerToken(ResultDispatcher(requestData, this))
            }, retryCount.toLong() * retryDelayIncrement + retryDelay)
            retryCount++
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            hideLoading()
            if (!requestData.disablePresetErrorDialog) {
                notifyError(requestData, TimeoutException())
            }
            async { requestData.onFailure?.invoke(TimeoutException()) }.await()
            complete(requestData)
        }
    }

    /**
     * Handles the first registration response: Registered registers again with
     * TokenRegisteredCallback, which resends the request. Every other action shows a message and
     * fires onWidgetApiFailure, but not onFailure or onCompleted.
     */
    class ResultDispatcher<T>(val requestData: ApiRequestData<T>, val p: BaseApiProvider) : (RegisterTokenResponse) -> Unit {

        override fun invoke(response: RegisterTokenResponse) {
            val action = response.action
            if (action == RegisterTokenActionStatus.Registered.string) {
                LoginProvider.getInstance().registerToken(TokenRegisteredCallback(requestData, p))
                // Returning here keeps onWidgetApiFailure from firing on the successful path.
                return
            } else if (action == RegisterTokenActionStatus.CharacterChoice.string) {
                p.showCharacterChoice()
            } else if (action == RegisterTokenActionStatus.CisCert.string) {
                p.showError("SERVER_ERROR_SESSION_INVALID")
            } else {
                p.showError(ResourceKeys.defaultErrorCode)
            }
            p.runOnWidgetApiError(requestData.onWidgetApiFailure)
        }
    }

    /**
     * Posts the widget failure callback to the main dispatcher, and does nothing when it is null.
     */
    fun runOnWidgetApiError(onWidgetApiFailure: (() -> Unit)?) {
        CoroutineScope(Dispatchers.Main).launch { onWidgetApiFailure?.invoke() }
    }

    /**
     * One request together with its callbacks; the same instance is reused across retries, so its
     * requestId stays stable.
     */
    data class ApiRequestData<T>(
        val requestApi: (suspend (headers: Map<String, String>) -> Response<T>),
        var requestId: String? = null,
        val onSuccess: ((responseBody: T?) -> Unit)?,
        var onFailure: ((Exception) -> Unit)?,
        val onCompleted: (() -> Unit)?,
        val disablePresetErrorDialog: Boolean,
        val keepOverlay: Boolean = false,
        val onWidgetApiFailure: (() -> Unit)? = null
    ) {
        // Callers pass null for a new request; it then gets a fresh id.
        init {
            if (requestId == null) requestId = UUID.randomUUID().toString()
        }

        /**
         * Declared in the class body, so it is not part of equals, hashCode or copy, and a copy
         * captures the current app token again; launchRequest compares it with the live token to
         * detect a token change.
         */
        var requestToken: String = SightApplication.instance.getAppToken() ?: ""
    }

    /**
     * After the token was registered again, the same request (same requestId) is sent once more
     * with the new app token.
     */
    class TokenRegisteredCallback<T>(private val requestData: ApiRequestData<T>, private val p: BaseApiProvider) : (RegisterTokenResponse) -> Unit {

        override fun invoke(response: RegisterTokenResponse) {
            // Refreshing the token makes the comparison in launchRequest pass and puts the new
            // token into the header.
            requestData.requestToken = SightApplication.instance.getAppToken() ?: ""
            p.launchRequest(requestData)
        }
    }

    /**
     * Records the failure in the shared flag before forwarding the exception to onFailure.
     */
    class TokenFailureCallback<T>(private val failed: Ref.BooleanRef, private val requestData: ApiRequestData<T>) : (Exception) -> Unit {

        override fun invoke(tokenRequestException: Exception) {
            failed.element = true
            requestData.onFailure?.invoke(tokenRequestException)
        }
    }

    /**
     * Works with TokenFailureCallback through the same BooleanRef: onCompleted runs only if a
     * failure was recorded first.
     */
    class TokenCompletedCallback<T>(private val failed: Ref.BooleanRef, private val requestData: ApiRequestData<T>) : () -> Unit {

        override fun invoke() {
            if (!failed.element) {
                return
            }
            requestData.onCompleted?.invoke()
        }
    }

    companion object {

        /**
         * Returns null when there is no current activity or it is not a SightBaseActivity.
         */
        @JvmStatic
        fun currentView(): SightBaseActivity? {
            val view = SightApplication.instance.activityTracker.currentActivity
            return view as? SightBaseActivity
        }

        /**
         * Wraps the intent in a chooser and shows a toast instead when no activity can handle it;
         * nothing happens without a current view.
         */
        @JvmStatic
        fun openInBrowser(intent: Intent) {
            val chooserIntent = Intent.createChooser(intent, null)
            currentView()?.run {
                if (chooserIntent.resolveActivity(packageManager) == null) {
                    ToastUtil.showFormattedToast("toast_browse_open_invalid", 1, null)
                } else {
                    startActivity(chooserIntent)
                }
            }
        }
    }
}
