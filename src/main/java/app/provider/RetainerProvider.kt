package app.provider

import app.ui.VentureOptions
import com.quanefen.sight.dto.request.RestoreRetainerVentureRequest

class RetainerProvider : BaseApiProvider() {
    companion object {
        private var instance: RetainerProvider? = null
        
        fun getInstance(): RetainerProvider {
            // Checked once without the lock so repeat calls skip synchronization, then again
            // inside it so two threads racing past the first check do not both construct an
            // instance.
            return instance ?: synchronized(this) {
                instance ?: RetainerProvider().also { instance = it }
            }
        }
    }
    
    /**
     * The loading indicator is always shown for this request, whatever the caller wants.
     */
    fun fetchRetainers(
        callback: (ActionRequestData<CharacterStatusSync.Response>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val requestData = ApiRequestData<CharacterStatusSync.Response>(
            collectRequest = CharacterItemsRequest(),
            callback = { callback(it) },
            onError = onError,
            showLoading = true
        )
        launchRequestWithOverlay(requestData)
    }
    
    /**
     * The applyLoading flag is routed to showLoading here, not to applyLoading as in the other
     * fetches.
     */
    fun fetchVentures(
        callback: ((ActionRequestData<CharacterWorldsRequestData.Response>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        val requestData = ApiRequestData<CharacterWorldsRequestData.Response>(
            collectRequest = CharacterWorldsRequestData(),
            callback = { callback?.invoke(it) },
            onError = onError,
            showLoading = applyLoading
        )
        launchRequestWithOverlay(requestData)
    }
    
    /**
     * showLoading is fixed to false; the caller's flag only drives applyLoading. No error handler
     * is passed, so failures reach the caller only through onCompleted, if at all.
     */
    fun fetchRetainerInfo(
        retainerCid: String = "",
        callback: ((ActionRequestData<CharacterMountRequestData.Response?>) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        val requestData = ApiRequestData<CharacterMountRequestData.Response?>(
            collectRequest = RetainerItemsRequestCoroutine(retainerCid),
            callback = { callback?.invoke(it) },
            onCompleted = onCompleted,
            showLoading = false,
            applyLoading = applyLoading
        )
        launchRequestWithOverlay(requestData)
    }
    
    fun fetchRetainerDetail(
        retainerId: String = "",
        ventureId: String = "",
        callback: ((ActionRequestData<RetainerSlotRequestData.Response>) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        // The nullable callback is passed as is, not wrapped as in the other fetches.
        val requestData = ApiRequestData<RetainerSlotRequestData.Response>(
            collectRequest = RetainerVentureRequest2(retainerId, ventureId),
            callback = callback,
            onError = onError,
            showLoading = false,
            applyLoading = applyLoading
        )
        launchRequestWithOverlay(requestData)
    }
    
    fun fetchVentureOptions(
        handler: VentureOptions.Handler? = null,
        onError: ((String?) -> Unit)? = null,
        onCompleted: (() -> Unit)? = null,
        applyLoading: Boolean = false
    ) {
        val requestData = ApiRequestData<RetainerSlotListData>(
            collectRequest = RetainersRequestCoroutine(),
            callback = { handler?.onResult(it) },
            onError = { error -> onError?.invoke(error.message) },
            onCompleted = onCompleted,
            showLoading = applyLoading
        )
        launchRequestWithOverlay(requestData)
    }
    
    /**
     * 恢复雇员探险
     */
    fun restoreRetainerVenture(
        request: RestoreRetainerVentureRequest,
        callback: (ActionRequestData<VentureResponseContext>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The loading indicator is always applied here, unlike the caller-controlled fetches.
        val requestData = ApiRequestData<VentureResponseContext>(
            collectRequest = RestoreRetainerVentureCoroutine(request),
            callback = callback,
            onError = onError,
            showLoading = false,
            applyLoading = true
        )
        launchRequestWithOverlay(requestData)
    }
}
